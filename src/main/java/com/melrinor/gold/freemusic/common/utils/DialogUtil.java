/*
 * Shows a dialog that asks for a title and saves it as a new directory row of the given type,
 * refusing blank titles and titles already used within that type. The positive button's listener
 * is attached only after show(), so a rejected title leaves the dialog open with an error on the
 * input. On success, the dialog closes and the directory list reloads as a refresh. If a handler
 * was passed, it receives the new row's id as the message code.
 */
package com.melrinor.gold.freemusic.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.DirModel;
import com.melrinor.gold.freemusic.common.bean.DirModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class DialogUtil {

    private DialogUtil(){}


    /**
     * Same as the four-argument form with no handler, so nothing is told the new row's id.
     */
    public static void showCreateDirDialog(final Context context, String title, final int type) {
        showCreateDirDialog(context, title, type, null);
    }

    public static void showCreateDirDialog(final Context context, String title, final int type, final Handler handler) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_common);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(title);

        final EditText etPlaylistTitle = new EditText(context);
        // 单行输入
        etPlaylistTitle.setMaxLines(1);
        etPlaylistTitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner_white));
        // Caps the title at 20 characters.
        etPlaylistTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        etPlaylistTitle.setFocusable(true);
        etPlaylistTitle.setFocusableInTouchMode(true);
        etPlaylistTitle.requestFocus();
        builder.setView(etPlaylistTitle);

        // A null listener here, with the real one set after show(), replaces the builder's default
        // auto-dismiss, so failed validation keeps the dialog open.
        builder.setPositiveButton("Create", null);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消弹出框
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton only returns the button once the dialog has been shown, which is why this
        // follows show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加歌单
                if (StringUtils.isSpace(etPlaylistTitle.getText().toString())) {
                    etPlaylistTitle.setError("Should not empty.");
                } else {
                    // Uniqueness is checked per type: the same title may still exist under another
                    // type.
                    DirModel dir = SQLite.select().from(DirModel.class)
                            .where(DirModel_Table.type.eq(type))
                            .and(DirModel_Table.title.eq(etPlaylistTitle.getText().toString()))
                            .querySingle();
                    if (dir != null) {
                        etPlaylistTitle.setError("Title has already existed.");
                    } else {
                        DirModel dirModel = new DirModel();
                        dirModel.title = etPlaylistTitle.getText().toString();
                        dirModel.type = type;
                        dirModel.iconUrl = "";
                        dirModel.key = "";
                        dirModel.save();
                        dialog.dismiss();
                        // Reloads the directory list from page one with ads, using the adapter and
                        // view stored by the last LoadDBDirListUtil.initLoad call.
                        LoadDBDirListUtil.reload(true, false, true);

                        if (handler != null) {
                            //添加了新的目录后，触发handle
                            DirModel savedModel = SQLite.select().from(DirModel.class)
                                    .where(DirModel_Table.type.eq(type))
                                    .and(DirModel_Table.title.eq(dirModel.title))
                                    .querySingle();

                            handler.sendEmptyMessage(savedModel.id);
                        }

                    }
                }
            }
        });
    }

}
