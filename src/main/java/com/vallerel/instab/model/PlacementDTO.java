/*
 * Placement record filled by Gson, with a sequence, text fields, an image and int type and action
 * codes. The PLACEMENT_TYPE constants (1001 to 1003) are ints like type, and the PLACEMENT_ACTION
 * constants (-1 to 2) are ints like actionType. action, by contrast, is a String. The nested
 * ImageDTO is a separate type from FeedDTO.ImageDTO even though the fields match.
 */
package com.vallerel.instab.model;

public class PlacementDTO extends ErrorDTO implements DTO {
    public long id;
    public int sequence;
    /**
     * A String, so the int PLACEMENT_ACTION constants can be compared only with actionType, not
     * with this field.
     */
    public String action;
    public String object;
    public ImageDTO image;
    public String caption;
    public int display;
    public String story;
    public int actionType;
    public int type;

    public final static int PLACEMENT_TYPE_TEXT = 1001;
    public final static int PLACEMENT_TYPE_BANNER = 1002;
    public final static int PLACEMENT_TYPE_PRODUCT = 1003;

    /**
     * -1 sits below the other action codes, which run from 0 to 2.
     */
    public final static int PLACEMENT_ACTION_NONE = -1;
    public final static int PLACEMENT_ACTION_STICKER = 0;
    public final static int PLACEMENT_ACTION_INTERNAL_URL = 1;
    public final static int PLACEMENT_ACTION_EXTERNAL_URL = 2;

    public class ImageDTO extends ErrorDTO implements DTO {
        public long id;
        public String filename;
        public String mimeType;
        public long filesize;
    }
}
