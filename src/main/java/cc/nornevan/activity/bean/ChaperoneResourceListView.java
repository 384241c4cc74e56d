/*
 * Body payload wrapping a list of ChaperoneResourceView items; the list starts empty but can be
 * replaced wholesale through setItems, including by null.
 */
package cc.nornevan.activity.bean;

import com.myh.vo.Body;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪诊资源列表
 */
public class ChaperoneResourceListView implements Body {

    private static final long serialVersionUID = 5955452776622724599L;

    private List<ChaperoneResourceView> items = new ArrayList<ChaperoneResourceView>();

    public List<ChaperoneResourceView> getItems() {
        return items;
    }

    public void setItems(List<ChaperoneResourceView> items) {
        this.items = items;
    }

}
