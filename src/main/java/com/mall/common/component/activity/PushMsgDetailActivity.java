/*
 * Shows the push messages passed in the launching intent under the key "pushlist" in a ListView.
 * loadMessages stores that list in a field before setting the layout, and getMessages exposes it;
 * the adapter is given the activity.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.mall.common.bean.PushMessageBean;

import java.util.List;

import unnamed.PushMessageAdapter;

/**
 * 推送消息列表详情界面
 */
public class PushMsgDetailActivity extends Activity {

    private List<PushMessageBean> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which loadMessages calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadMessages();
    }

    private void loadMessages() {
        Intent intent = getIntent();
        messages = intent
                .getParcelableArrayListExtra("pushlist");
        setContentView(R.layout.mall_push_msg_detail);
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new PushMessageAdapter(this));
    }

    public static List<PushMessageBean> getMessages(PushMsgDetailActivity activity) {
        return activity.messages;
    }

}
