package bravatec.example.com.kidsvideo.fragment;

import java.util.List;

/**
 * A videos?part=statistics response of the YouTube Data API, as Gson maps it from the JSON.
 */
public class DetailVideo {
    List<DetailItem> items;

    public List<DetailItem> getItems() {
        return items;
    }

    public static class DetailItem {
        Statistics statistics;

        public Statistics getStatistics() {
            return statistics;
        }
    }

    public static class Statistics {
        String viewCount;

        public String getViewCount() {
            return viewCount;
        }
    }
}
