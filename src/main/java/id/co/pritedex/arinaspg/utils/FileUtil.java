/*
 * Keeps the app's files on shared external storage. It saves a downloaded response body as a PDF
 * in the storage root and lays out a FastApp folder with Data, Images, Tmp and Audios subfolders.
 * Each folder getter creates its folder, with parents, whenever it is missing, and the Data,
 * Images and Audios getters also add an empty .nomedia file. The file getters build on those
 * folder getters, so asking for a file also prepares its folder.
 */
package id.co.pritedex.arinaspg.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * Read once when the class loads; every path below is built from it.
     */
    public static final File ROOT = Environment.getExternalStorageDirectory();

    /**
     * Streams the body into payslip.pdf in the storage root in 4096-byte chunks, replacing any
     * file already there. Returns true once the copy is flushed and false on any IOException. That
     * includes one thrown while closing the streams in the finally block, which the outer catch
     * turns into false even after a full copy.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File file = new File(ROOT.getAbsoluteFile() + File.separator + "payslip.pdf");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the server sends no length, so the progress log can
                // read, for example, 8192 of -1; the value is only logged.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // -1 marks the end of the stream; any other count, including a short last
                    // chunk, is written exactly as read.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * The mkdirs result is not checked, so the returned folder may still not exist when storage is
     * unavailable; callers only find out when they use it.
     */
    public static final File getAppDir() {
        File folder = new File(ROOT.getAbsolutePath(), "FastApp");
        if(!folder.exists())
            folder.mkdirs();
        return folder;
    }

    public static final File getDataDir() {
        File folder = new File(getAppDir().getAbsolutePath(), "Data");
        if(!folder.exists())
            folder.mkdirs();

        // An empty .nomedia file tells the Android media scanner to skip the folder. Errors
        // creating it are swallowed, and the folder is returned either way.
        File nomedia = new File(folder.getAbsolutePath(), ".nomedia");

        try {
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (Exception e) {}

        return folder;
    }

    public static final File getImageDir() {
        File folder = new File(getAppDir().getAbsolutePath(), "Images");
        if(!folder.exists())
            folder.mkdirs();

        File nomedia = new File(folder.getAbsolutePath(), ".nomedia");

        try {
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (Exception e) {}

        return folder;
    }

    /**
     * Unlike the Data, Images and Audios folders, Tmp gets no .nomedia file.
     */
    public static final File getTmpDir() {
        File folder = new File(getAppDir().getAbsolutePath(), "Tmp");
        if(!folder.exists())
            folder.mkdirs();
        return folder;
    }

    public static final File getAudioDir(){
        File folder = new File(getAppDir().getPath(),"Audios");
        if(!folder.exists())
            folder.mkdirs();

        File nomedia = new File(folder.getAbsolutePath(), ".nomedia");

        try {
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (Exception e) {}

        return folder;
    }

    /**
     * Returns a handle in the Data folder whether or not the file exists. With create false
     * nothing is written. With create true an existing file is left as is, a missing one is
     * created empty, and a creation failure is only logged. The audio, image and tmp getters below
     * follow the same rules for their folders.
     */
    public static final File getDataFile(String filename, boolean create) {
        File file = new File(getDataDir().getAbsolutePath(), filename);
        if(!file.exists()) {
            if(create) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return file;
    }

    public static final File getAudioFile(String filename, boolean create){
        File file = new File(getAudioDir().getAbsolutePath(), filename);
        if(!file.exists()) {
            if(create) {
                try {
                    file.createNewFile();
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return file;
    }

    public static final File getImageFile(String filename, boolean create){
        Log.d(TAG, "Get image file: " + filename);
        File file = new File(getImageDir().getAbsolutePath(), filename);
        if(!file.exists()) {
            if(create) {
                try {
                    file.createNewFile();
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return file;
    }

    public static final File getTmpFile(String filename, boolean create){
        File file = new File(getTmpDir().getAbsolutePath(), filename);
        if(!file.exists()) {
            if(create) {
                try {
                    file.createNewFile();
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return file;
    }

    /**
     * Counts every entry in the Images folder, including subfolders and the .nomedia file that
     * getImageDir creates, so two pictures read as 3. A null listing, when the folder cannot be
     * read, gives 0.
     */
    public static final int getImageCount(){
        File list[] = getImageDir().listFiles();
        if(list != null)
            return list.length;
        return 0;
    }

    /**
     * Returns, in request order, the requested names that match no file in the audio folder. A
     * name matches when it is a substring of a file name, so asking for track1 is satisfied by
     * track10.mp3. An empty request gives an empty list, and a missing name requested twice is
     * reported twice.
     */
    public static final List<String> checkAudios(List<String> audios){
        List<String> missing_audios = new ArrayList<>();
        for(final String file: audios){
            // The folder is listed once per requested name. If listFiles returns null, the folder
            // cannot be read and the name counts as missing.
            File[] found = getAudioDir().listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The test is case-sensitive, and every file in the folder is checked and
                    // logged for every requested name.
                    if(name.contains(file)){
                        Log.d(TAG, String.format("%s contains %s", name, file));
                        return true;
                    } else {
                        Log.d(TAG, String.format("%s not contains %s", name, file));
                    }
                    return false;
                }
            });
            boolean audio_exists = found != null && found.length > 0;
            if(!audio_exists){
                missing_audios.add(file);
            }
        }
        return missing_audios;
    }
}
