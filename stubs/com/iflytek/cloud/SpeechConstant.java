package com.iflytek.cloud;

/**
 * Stand-in for the parameter names of the iFlytek cloud speech SDK (com.iflytek.cloud), which is
 * not served by any Maven registry. Only the names SpeechManager passes to
 * SpeechRecognizer.setParameter are here; keys are lower-case like the "cloud_grammar" key the
 * app writes itself.
 */
public class SpeechConstant {
    public static final String ENGINE_TYPE = "engine_type";
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String ASR_PTT = "asr_ptt";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";

    /** Engine type value: recognition on the vendor's cloud (SpeechManager's default, "cloud"). */
    public static final String TYPE_CLOUD = "cloud";
}
