package com.chinamobile.cmss.pa.ui.config;

import android.content.Intent;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.presenter.subject.MatchPresenterImpl;

/**
 * Step 6 of 6: the exclusion words. Its right button submits the whole subjMapInfo as a new
 * subject; once the server has saved it, the subject configuration opens and reloads.
 */
public class NewSubj6Activity extends NewSubj5Activity {

    public NewSubj6Activity() {
        stepIndex = 6;
        title = "新建专题(6/6)";
        rightText = "完成";
        label = "排除词-与专题无关的词";
        hint = "需要排除的词，用空格“ ”分开（可跳过不填）";
        previousStep = NewSubj5Activity.class;
    }

    @Override
    protected void next() {
        new MatchPresenterImpl(this).submitMatch(subjMapInfo, getString("token"));
    }

    @Override
    public void onComplete() {
        SubjConfigActivity.reloadPending = true;
        startActivity(new Intent(this, SubjConfigActivity.class));
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
