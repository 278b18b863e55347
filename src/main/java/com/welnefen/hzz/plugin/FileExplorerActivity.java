/*
 * Lets the user walk the folder tree from external storage and pick one file. showClass starts it
 * for a result. Each showDir call refills files and the list's labels in the same order, so a
 * clicked position indexes files directly. Picking a folder, or the ".." parent row, opens that
 * folder. Picking a file returns its absolute path under choosed_file_path with RESULT_OK and
 * closes the screen.
 */
package com.welnefen.hzz.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件浏览：逐级打开文件夹，点中文件后以 choosed_file_path（绝对路径）返回 RESULT_OK。
 */
public class FileExplorerActivity extends BaseActivity {

    /**
     * Request code passed by showClass; the caller's onActivityResult should match it before
     * reading choosed_file_path.
     */
    public static final int FILE_EXPLORER_REQUEST = 5;

    private TextView mPath;
    private ListView mListView;
    private File currentDir;
    /**
     * Entry n is the File behind row n of the adapter's labels; every showDir call rebuilds it.
     */
    private List<File> files = new ArrayList<>();

    public static void showClass(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FileExplorerActivity.class), FILE_EXPLORER_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.file_explorer_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPath = findViewById(R.id.file_explorer_path);
        mListView = findViewById(R.id.file_explorer_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("choosed_file_path", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Browsing starts at the external storage root, but the ".." row lets the user climb above
        // it to the file-system root.
        showDir(Environment.getExternalStorageDirectory());
    }

    /**
     * 列出文件夹内容：第一行是上一级（有的话），然后文件夹在前、文件在后，各自按名称排序。
     */
    private void showDir(File dir) {
        currentDir = dir;
        mPath.setText(dir.getAbsolutePath());
        files.clear();
        List<String> names = new ArrayList<>();
        // A folder with no parent, such as the root, is listed without a ".." row.
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            names.add("..");
        }
        // listFiles gives null when the folder cannot be read, and the list then holds only the
        // ".." row.
        File[] children = dir.listFiles();
        if (children != null) {
            // Folders sort before files, and each group sorts by name ignoring case: a.txt, B/ and
            // c/ are shown as B/, c/, a.txt.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                files.add(child);
                names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
