/*
 * Searches external storage for files of the kind a subclass names, and moves them into and out of
 * the EncryptionService vault. Each resume rebuilds one list: first the matching visible files
 * found by a depth-first walk, then the matching vault files. visibleCount marks the boundary, so
 * the position of a tap alone decides whether to hide or unhide. After every tap, whether it
 * worked or not, the list is rebuilt from disk.
 */
package appalert.gallerylock.photolock.videolock.encript.files.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import appalert.gallerylock.photolock.videolock.R;
import appalert.gallerylock.photolock.videolock.encript.service.EncryptionService;

import java.io.File;
import java.security.GeneralSecurityException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One list: the files of this screen's kind found on external storage, then the hidden ones; a tap hides or unhides.
 */
public class FileHideActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final List<File> files = new ArrayList<>();
    /**
     * Index of the first hidden entry in files; positions below it are visible files and the rest
     * are vault files.
     */
    private int visibleCount;
    private EncryptionService service;
    private ArrayAdapter<String> adapter;

    /** The file name extensions of this screen's kind; none means every file. */
    protected String[] extensions() {
        return new String[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        service = new EncryptionService(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        files.clear();
        collect(Environment.getExternalStorageDirectory());
        // Read before the vault files are appended, so it counts visible files only. With 3
        // visible and 2 hidden it is 3, and taps on positions 3 and 4 unhide.
        visibleCount = files.size();
        files.addAll(service.listHidden(extensions()));
        adapter.clear();
        for (int i = 0; i < files.size(); i++) {
            // Hidden entries are labelled with the name decoded from the vault file name, because
            // the vault file's own name is the encoded path.
            adapter.add(i < visibleCount ? files.get(i).getName()
                    : getString(R.string.hidden, EncryptionService.originalFile(files.get(i)).getName()));
        }
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null for a directory that cannot be read; such a directory is skipped
        // and the walk goes on.
        if (children == null) {
            return;
        }
        // Sorting gives the list the same order on every refresh.
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child);
            } else if (EncryptionService.hasExtension(child.getName(), extensions())) {
                files.add(child);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position < visibleCount) {
                service.hide(files.get(position));
            } else {
                service.unhide(files.get(position));
            }
        } catch (IOException | GeneralSecurityException e) {
            // A failure is only reported; the list is still rebuilt below, so it shows the files
            // as they now stand.
            Toast.makeText(this, getString(R.string.hide_failed, e.getMessage()), Toast.LENGTH_LONG).show();
        }
        refresh();
    }
}
