// Stand-in for the MP3 voice recorder (com.uraroji.garage.android mp3recvoice, the app's copy; the app called it
// by short names only, so its members are named here by what they do). It records the microphone with
// AudioRecord but, with no LAME encoder here, writes 16-bit mono PCM as a WAV file under the given (.mp3) name;
// MediaPlayer plays it by its content. Messages to the handler: RECORD_LEVEL (obj: Integer level 0-100) while
// recording; on stop(true) RECORD_DONE (obj: MAudio with the file path and whole seconds) or, under one second,
// RECORD_TOO_SHORT.
package com.uraroji.garage.android.mp3recvoice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.cytavo.official.cache.im.model.MAudio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecMicToMp3 {

    public static final int RECORD_LEVEL = 9;
    public static final int RECORD_DONE = 10;
    public static final int RECORD_TOO_SHORT = 11;

    private static final long MIN_DURATION_MS = 1000;
    private static final long LEVEL_INTERVAL_MS = 100;

    private final int sampleRate;
    private Handler handler;
    private volatile boolean recording;
    private Thread thread;
    private String filePath;
    private long startTime;

    public RecMicToMp3(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts recording into filePath; does nothing while a recording runs. */
    public void start(String filePath) {
        if (recording) return;
        this.filePath = filePath;
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), sampleRate / 5);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final File file = new File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, file, bufferSize);
            }
        }, "RecMicToMp3");
        thread.start();
    }

    private void record(AudioRecord audioRecord, File file, int bufferSize) {
        short[] buffer = new short[bufferSize / 2];
        byte[] bytes = new byte[buffer.length * 2];
        long lastLevel = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) audioRecord.startRecording();
            while (recording) {
                int n = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                        ? audioRecord.read(buffer, 0, buffer.length) : 0;
                if (n <= 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                int max = 0;
                for (int i = 0; i < n; i++) {
                    max = Math.max(max, Math.abs((int) buffer[i]));
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                }
                out.write(bytes, 0, 2 * n);
                long now = SystemClock.elapsedRealtime();
                if (now - lastLevel >= LEVEL_INTERVAL_MS) {
                    lastLevel = now;
                    send(RECORD_LEVEL, max * 100 / 32768);
                }
            }
            writeWavHeader(out, (int) (out.length() - 44));
        } catch (IOException e) {
            recording = false;
        } finally {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
            audioRecord.release();
        }
    }

    private void writeWavHeader(RandomAccessFile out, int dataLength) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataLength));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(sampleRate * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataLength));
    }

    /**
     * Stops recording and waits for the file to be complete. With send, the handler gets the recording (or
     * RECORD_TOO_SHORT, and the file is deleted); without, the recording is discarded.
     */
    public void stop(boolean send) {
        if (!recording) return;
        recording = false;
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!send || duration < MIN_DURATION_MS) {
            new File(filePath).delete();
            if (send) send(RECORD_TOO_SHORT, null);
            return;
        }
        MAudio audio = new MAudio();
        audio.url = filePath;
        audio.duration = (int) (duration / 1000);
        send(RECORD_DONE, audio);
    }

    private void send(int what, Object obj) {
        Handler h = handler;
        if (h != null) h.sendMessage(h.obtainMessage(what, obj));
    }
}
