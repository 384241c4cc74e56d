/*
 * Runs the OrderGridAdapter image grid with a limit of three images and normal-sized cells.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;

import java.util.List;

/**
 * 发布话题的选图九宫格：与OrderGridAdapter相同，最多3张
 */
public class PublicTopicAdapter extends OrderGridAdapter {

    public PublicTopicAdapter(Activity context, List<String> set) {
        super(context, 3, false);
    }
}
