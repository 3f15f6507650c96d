package fm.jiecao.jcvideoplayer_lib.component.bean;

import java.io.Serializable;

/**
 * Stand-in for the play-link bean of a modified jiecao video player, which is not served by any
 * registry (stock jiecaovideoplayer 5.7 has no such class). The app only carries it as the element
 * type of PlaySourceInfo.link, parsed by Gson.
 */
public class PlayLinksInfo implements Serializable {
}
