// Stand-in for the host app's album list: lists the image albums of MediaStore (first entry: all
// images, bucketId null) in a ListView built in code; a tap starts getPhoneListActivityClass() for a
// result with extras "bucketId" and "name"; a picked result (any code but RESULT_CANCELED) is
// passed back with setResult + finish, a cancel returns to the list.
package com.jingdong.common.widget.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jingdong.common.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AlbumListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_PHOTOS = 100;

    private List<Album> albums;

    public static class Album {
        private final String bucketId;
        private String name;
        private int count;

        public Album(String bucketId, String name) {
            this.bucketId = bucketId;
            this.name = name;
        }

        public String getBucketId() {
            return bucketId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name + " (" + count + ")";
        }
    }

    protected abstract Class<? extends Activity> getPhoneListActivityClass();

    protected List<Album> getAlbums(Context context) {
        Album all = new Album(null, "All images");
        Map<String, Album> buckets = new LinkedHashMap<String, Album>();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME },
                null, null, "_id DESC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String id = c.getString(0);
                    Album album = buckets.get(id);
                    if (album == null) {
                        album = new Album(id, c.getString(1));
                        buckets.put(id, album);
                    }
                    album.count++;
                    all.count++;
                }
            } finally {
                c.close();
            }
        }
        List<Album> list = new ArrayList<Album>();
        list.add(all);
        list.addAll(buckets.values());
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albums = getAlbums(this);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<Album>(this, android.R.layout.simple_list_item_1, albums));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Album album = albums.get(position);
        Intent intent = new Intent(this, getPhoneListActivityClass());
        intent.putExtra("bucketId", album.getBucketId());
        intent.putExtra("name", album.getName());
        startActivityForResult(intent, REQUEST_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTOS && resultCode != RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }
}
