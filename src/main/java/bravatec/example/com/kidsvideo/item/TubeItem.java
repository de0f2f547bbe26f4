package bravatec.example.com.kidsvideo.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A search response of the YouTube Data API, as Gson maps it from the JSON.
 */
public class TubeItem {
    String nextPageToken;
    List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        Id id;
        Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {
        String videoId;
        String playlistId;

        public String getVideoId() {
            return videoId;
        }

        public String getPlaylistId() {
            return playlistId;
        }
    }

    public static class Snippet {
        String title;
        String channelTitle;
        String description;
        Thumbnail thumbnails;

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnail getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnail {
        @SerializedName("medium")
        MediaThumb mediaThumb;

        public MediaThumb getMediaThumb() {
            return mediaThumb;
        }
    }

    public static class MediaThumb {
        String url;

        public String getUrl() {
            return url;
        }
    }
}
