package app.common.channel;

import java.util.Locale;

/**
 * The TV makers' channels whose TVs install players only through their own app store.
 */
public class ChannelUtils {

    public static final String[] STORE_CHANNELS = {"skyworth"};

    /**
     * Whether the TV's channel, as its hand-shake tells it, is a store channel; the type names the
     * maker, the number only its model line.
     */
    public static boolean matchChannel(String channelType, String channelNumber) {
        String type = channelType == null ? "" : channelType.toLowerCase(Locale.US);
        for (String store : STORE_CHANNELS) {
            if (type.startsWith(store)) {
                return true;
            }
        }
        return false;
    }
}
