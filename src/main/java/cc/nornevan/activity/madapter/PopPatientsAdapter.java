/*
 * Shows the same rows as MyRecordAdapter; setRecordInfo only forwards to setDataList, which stores
 * the list and redraws.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;

import cc.nornevan.activity.mbean.MyRecordInfo;

import java.util.List;

/**
 * 选择就诊人弹出框：每行一个就诊人(姓名、性别、年龄、手机号)，与我的档案的行相同
 */
public class PopPatientsAdapter extends MyRecordAdapter {

    public PopPatientsAdapter(Activity context) {
        super(context);
    }

    public void setRecordInfo(List<MyRecordInfo> dataList) {
        setDataList(dataList);
    }
}
