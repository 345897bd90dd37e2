/*
 * Holds a nested JSON reply that Gson fills by matching field names: a list of items, each with a
 * snippet carrying a title, a resource id and thumbnails. There are only getters and the fields
 * are private, so instances are read-only after parsing.
 */
package com.dormelor.paya.fragments.adminsetting.video;

import java.io.Serializable;
import java.util.List;

public class YouVideoModel implements Serializable {

    /**
     * Stays null when the reply has no "items" key.
     */
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

    public class Item implements Serializable {

        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    /**
     * Only the medium thumbnail is mapped; Gson skips any other keys under thumbnails.
     */
    public class Medium implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }


    }

    public class ResourceId implements Serializable {

        private String videoId;


        public String getVideoId() {
            return videoId;
        }

    }

    public class Snippet implements Serializable {

        private String title;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public class Thumbnails implements Serializable {

        private Medium medium;

        public Medium getMedium() {
            return medium;
        }
    }
}
