/*
 * Builds its list from the extras numberofpictures, currentlevel and unlockedlevels. A click
 * either refuses a locked level with a toast, or returns the level and its drawable id with
 * RESULT_OK and finishes. Backing out sets no result.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Lists the levels. An unlocked level, or the one after the last unlocked, can be chosen: it goes
 * back to Smuzzle as "photo" (the level) and "resID" (its picture).
 */
public class WallpaperSelector extends ListActivity {

    private int unlockedlevels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        unlockedlevels = extras.getInt("unlockedlevels");
        int currentlevel = extras.getInt("currentlevel");
        String[] levels = new String[extras.getInt("numberofpictures")];
        for (int i = 0; i < levels.length; i++) {
            int level = i + 1;
            // With unlockedlevels 39 and currentlevel 1, level 1 reads (playing), levels 2 to 40
            // have no tag, and level 41 onward reads (locked).
            levels[i] = "Level " + level + (level == currentlevel ? "  (playing)"
                    : level > unlockedlevels + 1 ? "  (locked)" : "");
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, levels));
        // Scrolls the list so the level being played is in view.
        getListView().setSelection(currentlevel - 1);
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        SoundManager.playSound(2);
        int level = position + 1;
        // Position 41 is level 42, which is above 40, so it is refused and the activity stays
        // open.
        if (level > unlockedlevels + 1) {
            Toast.makeText(this, "Solve level " + (unlockedlevels + 1) + " to unlock this level", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("photo", level);
        // Looks up the drawable named image_ followed by the level; getIdentifier gives 0 when no
        // such resource exists.
        data.putExtra("resID", getResources().getIdentifier("image_" + level, "drawable", getPackageName()));
        setResult(RESULT_OK, data);
        finish();
    }
}
