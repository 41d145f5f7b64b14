/*
 * Album list whose albums open ImageChooseActivity, with the first album renamed to "全部照片".
 */
package com.jd.lib.bing.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jingdong.common.widget.photo.AlbumListActivity;

import java.util.List;

public class BingAlbumListActivity  extends AlbumListActivity{

    @Override
    protected Class<? extends Activity> getPhoneListActivityClass()
    {
        Log.d("BingAlbumListActivity","start!!!");
        return ImageChooseActivity.class;
    }

    @Override
    protected List<Album> getAlbums(Context context)
    {
        List<Album> albums = super.getAlbums(context);
        // Needs at least one album, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        albums.get(0).setName("全部照片");
        return albums;
    }

}
