/*
 * Orders gallery entries newest first by their getDate values. The activity argument is ignored.
 */
package app.prompts;

import com.prirara.alledor.HistoryActivity;
import com.prirara.alledor.db.MyGallery;

import java.util.Comparator;

public class HistoryComparator implements Comparator<MyGallery> {

    public HistoryComparator(HistoryActivity activity) {
    }

    @Override
    public int compare(MyGallery o1, MyGallery o2) {
        // o2 before o1 reverses the natural order: dates 5 and 9 sort as 9, then 5.
        return Long.compare(o2.getDate(), o1.getDate());
    }
}
