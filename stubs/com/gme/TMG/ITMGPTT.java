/*
 * Stand-in for GME push-to-talk (GME is not served). No audio device: a recording is silence —
 * StopRecording writes a WAV file (8 kHz, mono, 16-bit) as long as the recording ran, less the
 * paused time. Uploads go to a process-wide store in memory under a file id
 * ("gmeptt://<appId>/<n>") and need an auth buffer applied first; downloads write the stored bytes
 * back; playback ends after the file's duration; speech to text of silence is empty text. Each
 * outcome comes as an event through ITMGContext.Poll (result 0 or an error code).
 */
package com.gme.TMG;

import android.content.Intent;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ITMGPTT {

    private static final int SAMPLE_RATE = 8000;
    private static final int MAX_RECORD_MS = 60000;
    /** File id -> bytes of every uploaded recording in this process. */
    private static final Map<String, byte[]> STORE = new HashMap<>();
    private static int uploads;

    private final ITMGContext engine;
    private byte[] authBuffer;
    private String recordPath;
    private boolean streaming;
    private long recordStart;
    private long pausedAt;
    private long pausedTotal;
    private Object[] playing;
    private int micVolume = 100;
    private int speakerVolume = 100;

    ITMGPTT(ITMGContext engine) {
        this.engine = engine;
    }

    void reset() {
        authBuffer = null;
        recordPath = null;
        playing = null;
    }

    public int ApplyPTTAuthbuffer(byte[] buffer) {
        if (engine.checkAuth(null, buffer) != ITMGContext.AV_OK) {
            return ITMGContext.ERR_AUTH;
        }
        authBuffer = buffer;
        return ITMGContext.AV_OK;
    }

    public int StartRecording(String filePath) {
        if (engine.appId == null) {
            return ITMGContext.ERR_NOT_INIT;
        }
        if (filePath == null || filePath.isEmpty()) {
            return ITMGContext.ERR_INVALID_ARGUMENT;
        }
        recordPath = filePath;
        streaming = false;
        recordStart = SystemClock.uptimeMillis();
        pausedAt = 0;
        pausedTotal = 0;
        return ITMGContext.AV_OK;
    }

    public int StartRecordingWithStreamingRecognition(String filePath, String speechLanguage, String translateLanguage) {
        int result = StartRecording(filePath);
        streaming = result == ITMGContext.AV_OK;
        return result;
    }

    public int PauseRecording() {
        if (recordPath != null && pausedAt == 0) {
            pausedAt = SystemClock.uptimeMillis();
        }
        return ITMGContext.AV_OK;
    }

    public int ResumeRecording() {
        if (recordPath != null && pausedAt != 0) {
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            pausedAt = 0;
        }
        return ITMGContext.AV_OK;
    }

    /** Ends the recording; RECORD_COMPLETE carries result, file_path and duration (ms). */
    public int StopRecording() {
        if (recordPath == null) {
            return ITMGContext.ERR_FILE;
        }
        ResumeRecording();
        int duration = (int) Math.min(MAX_RECORD_MS, SystemClock.uptimeMillis() - recordStart - pausedTotal);
        String path = recordPath;
        recordPath = null;
        int result = writeSilence(path, duration) ? ITMGContext.AV_OK : ITMGContext.ERR_FILE;
        engine.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_RECORD_COMPLETE,
                new Intent().putExtra("result", result).putExtra("file_path", path).putExtra("duration", duration), 0);
        if (streaming) {
            engine.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE,
                    new Intent().putExtra("result", result).putExtra("file_path", path).putExtra("text", ""), 0);
        }
        return ITMGContext.AV_OK;
    }

    public int CancelRecording() {
        recordPath = null;
        return ITMGContext.AV_OK;
    }

    /** UPLOAD_COMPLETE carries result, file_path and file_id. */
    public int UploadRecordedFile(String filePath) {
        Intent data = new Intent().putExtra("file_path", filePath);
        int result;
        if (authBuffer == null) {
            result = ITMGContext.ERR_AUTH;
        } else {
            try {
                byte[] bytes = Files.readAllBytes(new File(filePath).toPath());
                synchronized (STORE) {
                    String fileId = "gmeptt://" + engine.appId + "/" + (++uploads);
                    STORE.put(fileId, bytes);
                    data.putExtra("file_id", fileId);
                }
                result = ITMGContext.AV_OK;
            } catch (IOException | RuntimeException e) {
                result = ITMGContext.ERR_FILE;
            }
        }
        engine.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_UPLOAD_COMPLETE, data.putExtra("result", result), 0);
        return ITMGContext.AV_OK;
    }

    /** DOWNLOAD_COMPLETE carries result, file_path and file_id. */
    public int DownloadRecordedFile(String downloadFilePath, String fileId) {
        byte[] bytes;
        synchronized (STORE) {
            bytes = STORE.get(fileId);
        }
        int result = ITMGContext.ERR_FILE;
        if (bytes != null && authBuffer != null) {
            File file = new File(downloadFilePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
                result = ITMGContext.AV_OK;
            } catch (IOException e) {
                result = ITMGContext.ERR_FILE;
            }
        } else if (authBuffer == null) {
            result = ITMGContext.ERR_AUTH;
        }
        engine.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_DOWNLOAD_COMPLETE,
                new Intent().putExtra("result", result).putExtra("file_path", downloadFilePath).putExtra("file_id", fileId), 0);
        return ITMGContext.AV_OK;
    }

    /** PLAY_COMPLETE (result, file_path) comes when the file's duration has passed. */
    public int PlayRecordedFile(String filePath) {
        int duration = GetVoiceFileDuration(filePath);
        if (duration < 0) {
            return ITMGContext.ERR_FILE;
        }
        StopPlayFile();
        playing = engine.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_PLAY_COMPLETE,
                new Intent().putExtra("result", ITMGContext.AV_OK).putExtra("file_path", filePath), duration);
        return ITMGContext.AV_OK;
    }

    public int StopPlayFile() {
        if (playing != null) {
            engine.cancel(playing);
            playing = null;
        }
        return ITMGContext.AV_OK;
    }

    /** SPEECH2TEXT_COMPLETE carries result, file_id and text (empty: the recordings are silence). */
    public int SpeechToText(String fileId, String speechLanguage, String translateLanguage) {
        boolean known;
        synchronized (STORE) {
            known = STORE.containsKey(fileId);
        }
        engine.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_SPEECH2TEXT_COMPLETE, new Intent()
                .putExtra("result", known ? ITMGContext.AV_OK : ITMGContext.ERR_FILE)
                .putExtra("file_id", fileId).putExtra("text", ""), 0);
        return ITMGContext.AV_OK;
    }

    public int GetFileSize(String filePath) {
        File file = new File(filePath);
        return file.isFile() ? (int) file.length() : 0;
    }

    /** Duration (ms) from the WAV header, -1 when the file is missing or no WAV. */
    public int GetVoiceFileDuration(String filePath) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            byte[] header = new byte[44];
            file.readFully(header);
            ByteBuffer buf = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = buf.getInt(28);
            int dataSize = buf.getInt(40);
            return byteRate <= 0 ? -1 : (int) (dataSize * 1000L / byteRate);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * Always 0 in this stub, while the engine reports the live level during recording or playback.
     */
    public int GetMicLevel() {
        return 0;
    }

    public int GetSpeakerLevel() {
        return 0;
    }

    /**
     * The PTT volumes here are only stored and change no file or playback, unlike the engine,
     * which applies them to recording and playing.
     */
    public int SetMicVolume(int volume) {
        if (volume < 0 || volume > 200) {
            return ITMGContext.ERR_INVALID_ARGUMENT;
        }
        micVolume = volume;
        return ITMGContext.AV_OK;
    }

    public int GetMicVolume() {
        return micVolume;
    }

    public int SetSpeakerVolume(int volume) {
        if (volume < 0 || volume > 200) {
            return ITMGContext.ERR_INVALID_ARGUMENT;
        }
        speakerVolume = volume;
        return ITMGContext.AV_OK;
    }

    public int GetSpeakerVolume() {
        return speakerVolume;
    }

    private static boolean writeSilence(String path, int durationMs) {
        int dataSize = (int) ((long) SAMPLE_RATE * 2 * durationMs / 1000);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataSize]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
