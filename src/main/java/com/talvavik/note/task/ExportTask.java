/*
 * Writes notes to text files in the export directory read from the app preferences, on an
 * AsyncTask background thread. doInBackground passes the notes to export, which resets the
 * progress counter and then either appends every note to one file or writes each note's content to
 * its own file under a per-folder subdirectory. Both paths raise the shared progress counter once
 * per note and publish it. Both return a path on success or null when any write failed, and that
 * value becomes the task result.
 */
package com.talvavik.note.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.talvavik.common.util.StringUtils;
import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ExportTask extends AsyncTask {

    /**
     * Used to reach the application's preferences; subclasses also use it for UI.
     */
    protected Context context;
    protected int total;
    /**
     * Notes handled so far in the current export; reset to 0 by initProgress, incremented once per
     * note and published as task progress.
     */
    protected int progress;
    /**
     * True puts all notes into one file; false writes one file per note.
     */
    protected boolean singleFile;

    public ExportTask(Context context, boolean singleFile) {
        this.context = context;
        this.singleFile = singleFile;
    }

    /**
     * Writes every note into one file named Andream.txt in the export directory, replacing any
     * earlier file of that name because FileWriter opens it without append. Returns that path, or
     * null if opening, writing or closing failed; the first IOException ends the loop, so later
     * notes are not written.
     */
    private String exportSingleFile(NoteEntity... notes) {
        boolean success = true;
        String exportDir = AndreamNoteApplication.getInstance(context).getPrefs().getExportPath();

        String filePath = exportDir + File.separator + "Andream.txt";
        // Sort mode 0 stamps each note with its creation time, any other mode with its
        // modification time.
        int timeMode = AndreamNoteApplication.getInstance(context).getPrefs().getListSortMode();

        File exportDirFile = new File(exportDir);
        if (!exportDirFile.exists()) {
            exportDirFile.mkdirs();
        }

        File file = new File(filePath);
        BufferedWriter bufferedWriter = null;

        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            int size = notes.length;

            for(int i = 0; i < size; ++i) {
                // Iterates from the end of the array, so with three notes the file holds notes[2],
                // notes[1], notes[0] in that order.
                NoteEntity note = notes[size - i - 1];
                //save file size - i - 1 note to file
                String title = note.getTitle();
                String content = note.getContent();
                CharSequence timeString;

                if(timeMode == 0)
                    timeString = DateFormat.format("- 添加于 yyyy年MM月dd日 kk:mm:ss", note.getCreatedTime());
                else
                    timeString = DateFormat.format("- 修改于 yyyy年MM月dd日 kk:mm:ss", note.getModifiedTime());

                // Each part is skipped when empty, so a note with no title starts with its time
                // line; content is preceded by a blank line.
                if(!TextUtils.isEmpty(title)) {
                    bufferedWriter.write(title);
                    bufferedWriter.newLine();
                }

                if(!TextUtils.isEmpty(timeString)) {
                    bufferedWriter.write(timeString.toString());
                    bufferedWriter.newLine();
                }

                if(!TextUtils.isEmpty(content)) {
                    bufferedWriter.newLine();
                    bufferedWriter.write(content);
                    bufferedWriter.newLine();
                }

                // The separator goes between notes only, never after the last one.
                if(i != size - 1) {
                    bufferedWriter.write("==========\n");
                }

                // Pushes this note's text out of the buffer before its progress is reported.
                bufferedWriter.flush();
                ++progress;
                publishProgress(new Integer[]{progress});
            }

        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even after a write error; a failed close also
            // marks the export as failed.
            try {
                if(bufferedWriter != null)
                    bufferedWriter.close();
            } catch (IOException e) {
                success = false;
                e.printStackTrace();
            }
        }

        if(success) {
            return filePath;
        }

        return null;
    }

    /**
     * Writes each note's content alone into its own .txt file, under a subdirectory named after
     * its folder when it has one. A failure on one note is recorded and the loop moves on, so the
     * others are still written; returns the export directory only if every note succeeded, else
     * null.
     */
    private String exportEachNote(NoteEntity... notes) {
        String exportDir = AndreamNoteApplication.getInstance(context).getPrefs().getExportPath();
        boolean success = true;

        for(NoteEntity note : notes) {
            String folderName = "";
            String title = note.getTitle();
            String content = note.getContent();
            FolderEntity folder = NoteDatabase.peekInstance().getFolder(note.getFolderId());

            // Folder id -1 gets no subdirectory, so such notes land directly in the export
            // directory.
            if(folder != null && folder.getId() != -1) {
                folderName = File.separator + folder.getName();
            }

            String fileName = File.separator + title;

            // untitled notes are named after the start of their content
            if(fileName.equals(File.separator)) {
                fileName = fileName + StringUtils.previewText(content, 10);
            }

            // A title already ending in .txt is kept as is, so "a.txt" does not become
            // "a.txt.txt".
            if(!fileName.endsWith(".txt")) {
                fileName = fileName + ".txt";
            }

            BufferedWriter bufferedWriter = null;

            try {
                File baseDir = new File(exportDir + File.separator);
                File exportDirFile = new File(exportDir + folderName);
                File file = new File(exportDir + folderName + fileName);

                // Canonical paths resolve ".." segments, so a title or folder name such as "../x"
                // that would place the file outside the export directory is refused and counted as
                // a failure.
                if(!isInside(baseDir, exportDirFile) || !isInside(baseDir, file)) {
                    throw new IOException("Export path outside export directory: " + file.getPath());
                }

                if(!exportDirFile.exists()) {
                    exportDirFile.mkdirs();
                }

                bufferedWriter = new BufferedWriter(new FileWriter(file));
                bufferedWriter.write(content);

            } catch (IOException e) {
                success = false;
                e.printStackTrace();
            } finally {
                try {
                    if(bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    success = false;
                    e.printStackTrace();
                }
            }

            // Counted even when this note failed, so progress reaches the note count even when
            // some notes fail.
            ++progress;
            publishProgress(new Integer[]{progress});
        }

        if(success) {
            return exportDir;
        }

        return null;
    }

    /**
     * Containment by canonical path prefix; appending the separator first keeps a sibling such as
     * /a/bc from matching base /a/b, while /a/b/c and /a/b itself match.
     */
    private static boolean isInside(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    /**
     * Resets progress before choosing the export mode.
     */
    protected String export(NoteEntity... notes) {
        initProgress(notes.length);
        if(singleFile)
            return exportSingleFile(notes);
        else
            return exportEachNote(notes);
    }

    /**
     * Hook for subclasses to size their progress display; this version only resets the counter.
     */
    protected void initProgress(int total) {
        progress = 0;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return export((NoteEntity[]) params);
    }
}
