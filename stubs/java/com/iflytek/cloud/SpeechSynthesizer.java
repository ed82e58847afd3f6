// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechSynthesizer: makes no sound. startSpeaking
// "reads" the text at a steady pace, telling the listener on the main thread about the begin, the
// buffer and speaking progress over the text, and the completion; pause/resume/stop change its state.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {

    /** Characters read per step; one step every STEP_MS. */
    private static final int CHARS_PER_STEP = 5;
    private static final long STEP_MS = 200;

    private static final int IDLE = 0;
    private static final int SPEAKING = 1;
    private static final int PAUSED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private String text;
    private int position;
    private int state = IDLE;
    private Runnable begin;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (state != SPEAKING) {
                return;
            }
            int from = position;
            position = Math.min(text.length(), position + CHARS_PER_STEP);
            listener.onSpeakProgress(position * 100 / text.length(), from, position);
            if (position >= text.length()) {
                state = IDLE;
                listener.onCompleted(null);
            } else {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    /**
     * The context is unused here, and onInit always gets SUCCESS posted to the main thread,
     * whereas the SDK can report an init failure.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /**
     * Parameters are only stored in this stub. Voice, speed, pitch and volume do not change the
     * fixed reading pace, unlike the SDK.
     */
    public void setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (text == null || text.isEmpty()) {
            return ErrorCode.ERROR_TEXT_EMPTY;
        }
        stopSpeaking();
        this.text = text;
        this.listener = listener;
        this.position = 0;
        this.state = SPEAKING;
        final int length = text.length();
        begin = new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                // The whole text is reported as buffered at once, while the SDK reports buffering
                // progress as synthesis goes on.
                listener.onBufferProgress(100, 0, length, null);
            }
        };
        handler.post(begin);
        handler.postDelayed(step, STEP_MS);
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (state == SPEAKING) {
            state = PAUSED;
            handler.removeCallbacks(step);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (state == PAUSED) {
            state = SPEAKING;
            listener.onSpeakResumed();
            handler.postDelayed(step, STEP_MS);
        }
    }

    public void stopSpeaking() {
        state = IDLE;
        handler.removeCallbacks(step);
        if (begin != null) {
            handler.removeCallbacks(begin);
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
