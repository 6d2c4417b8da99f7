/*
 * The record button toggles between startRecord and stopRecord according to the volatile recording
 * flag. startRecord opens the microphone, names a new file and starts a thread. That thread writes
 * a blank 44-byte header, then raw PCM, until the flag clears, and releases the recorder itself.
 * stopRecord clears the flag and joins the thread so the file is complete before writeWavHeader
 * patches in the real lengths. recordFile only ever names the newest recording: deleteRecord
 * removes it whenever a new take starts, a take is too short or the user cancels. play, confirm
 * and cancel all read recordFile.
 */
package com.lanbera.neuro.configuration.program.dialog;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.utils.ViewClickUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import timber.log.Timber;

/**
 * Records a sound block's voice as a 16 kHz mono 16-bit WAV file, named from the current time in
 * seconds, in Constant.GRAPHICAL_TMP_SOURCE. Play plays the new recording, or else the block's
 * existing one (setFilePath). A recording under one second is dropped and reported through
 * onRecordShort. Confirm hands over the new recording's length in ms and its path, or 0 and the
 * old path when nothing new was recorded; cancel drops the new recording. Both dismiss the dialog.
 */
public class SoundRecordDialog extends BaseDialogFragment {

    private static final int SAMPLE_RATE = 16000;
    /**
     * Compared with wall-clock time from start to stop, not with the audio data length.
     */
    private static final long MIN_RECORD_MS = 1000;

    private String filePath;
    private File recordFile;
    private long recordTime;
    private long startTime;
    /**
     * Set on the UI thread and read in the record thread's loop; volatile makes the change visible
     * there.
     */
    private volatile boolean recording;
    private Thread recordThread;
    private MediaPlayer mediaPlayer;
    private TextView tvTime;
    private TextView tvRecord;
    private SoundRecordListener mSoundRecordListener;

    public SoundRecordDialog() {
        this.outsideCancelAble = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_dialog_sound_record, container, false);
        tvTime = view.findViewById(R.id.tv_program_record_time);
        tvRecord = view.findViewById(R.id.tv_program_record);
        ViewClickUtils.setClick(tvRecord, v -> {
            if (recording) {
                stopRecord();
            } else {
                startRecord();
            }
        });
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_play), v -> play());
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_cancel), v -> {
            stopRecord();
            deleteRecord();
            dismiss();
            if (mSoundRecordListener != null) {
                mSoundRecordListener.onCancelClick(this);
            }
        });
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_confirm), v -> {
            // Finishes any take still running so its header is written before the path is handed
            // over.
            stopRecord();
            dismiss();
            if (mSoundRecordListener != null) {
                // recordFile is null when nothing was recorded or the take was too short. The
                // caller then gets 0 and the path from setFilePath, which may be null.
                if (recordFile != null) {
                    mSoundRecordListener.onConfirmClick(this, recordTime, recordFile.getAbsolutePath());
                } else {
                    mSoundRecordListener.onConfirmClick(this, 0, filePath);
                }
            }
        });
        return view;
    }

    private void startRecord() {
        // Stops playback and drops the previous new take, so at most one new file exists.
        stopPlay();
        deleteRecord();
        // The thread's read buffer uses this same minimum size.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            Timber.e(e, "startRecord");
            return;
        }
        File dir = new File(Constant.GRAPHICAL_TMP_SOURCE);
        dir.mkdirs();
        // Named from seconds since the epoch, for example 1700000000.wav.
        File file = new File(dir, System.currentTimeMillis() / 1000 + ".wav");
        recordFile = file;
        recording = true;
        startTime = System.currentTimeMillis();
        tvRecord.setText(R.string.program_stop);
        // The record thread owns audioRecord from here on and stops and releases it in finally.
        recordThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Room for the 44-byte WAV header, written once the length is known.
                out.write(new byte[44]);
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                Timber.e(e, "record");
            } finally {
                audioRecord.stop();
                audioRecord.release();
            }
        });
        recordThread.start();
    }

    private void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Waits until the thread has closed the file. Otherwise the header could be written
            // while PCM is still being appended.
            recordThread.join();
            writeWavHeader(recordFile);
        } catch (InterruptedException | IOException e) {
            Timber.e(e, "stopRecord");
        }
        // Includes the join time. For example, 2500 ms shows as "2.5s".
        recordTime = System.currentTimeMillis() - startTime;
        tvRecord.setText(R.string.program_record);
        // deleteRecord also zeroes recordTime, so a short take shows "0.0s".
        if (recordTime < MIN_RECORD_MS) {
            deleteRecord();
            if (mSoundRecordListener != null) {
                mSoundRecordListener.onRecordShort(this);
            }
        }
        tvTime.setText(new DecimalFormat("0.0").format(recordTime / 1000f) + "s");
    }

    private static void writeWavHeader(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Everything after the 44 reserved bytes is sample data. For example, 3 s at 16000
            // samples of 2 bytes gives 96000.
            int dataLength = (int) raf.length() - 44;
            raf.seek(0);
            // RandomAccessFile writes big-endian, and WAV fields are little-endian, hence each
            // reverseBytes.
            raf.writeBytes("RIFF");
            // RIFF size counts the rest of the file: 36 header bytes after this field plus the
            // data, 96036 for the 3 s example.
            raf.writeInt(Integer.reverseBytes(36 + dataLength));
            raf.writeBytes("WAVEfmt ");
            raf.writeInt(Integer.reverseBytes(16));
            // Format 1 (PCM), then 1 channel.
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            // Byte rate: 16000 samples × 1 channel × 2 bytes = 32000 per second. Then block align
            // 2 and 16 bits per sample.
            raf.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            raf.writeShort(Short.reverseBytes((short) 2));
            raf.writeShort(Short.reverseBytes((short) 16));
            raf.writeBytes("data");
            raf.writeInt(Integer.reverseBytes(dataLength));
        }
    }

    private void deleteRecord() {
        if (recordFile != null) {
            recordFile.delete();
            recordFile = null;
        }
        recordTime = 0;
    }

    private void play() {
        if (recording) {
            return;
        }
        // A new take is played in preference to the block's existing one.
        String path = recordFile != null ? recordFile.getAbsolutePath() : filePath;
        if (path == null || !new File(path).isFile()) {
            return;
        }
        stopPlay();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so start can follow immediately.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Timber.e(e, "play");
            // Releases the half-set-up player so mediaPlayer is null again.
            stopPlay();
        }
    }

    private void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Only signals the record thread to end; it neither waits for the thread nor writes the
        // header.
        recording = false;
        stopPlay();
        super.onDestroyView();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSoundRecordListener(SoundRecordListener soundRecordListener) {
        mSoundRecordListener = soundRecordListener;
    }

    public interface SoundRecordListener {
        void onCancelClick(BaseDialogFragment dialogFragment);

        void onConfirmClick(BaseDialogFragment dialogFragment, long time, String path);

        void onRecordShort(BaseDialogFragment dialogFragment);
    }
}
