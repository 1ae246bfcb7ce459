/*
 * Orders Issue values by the single property chosen by variant, using Kotlin compareValues, which
 * puts null before non-null and otherwise uses compareTo.
 */
package unnamed;

import com.jalrirel.android.pullevent.models.Issue;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator over Issue. Id 0 compares certainty, id 1 severity, id 2 module order, each through
 * compareValues.
 */
public final class IssueComparator<T> implements Comparator<T> {
    /**
     * Fixed per instance; any value other than 0, 1 or 2 makes compare throw a
     * NullPointerException.
     */
    public final int variant;

    public IssueComparator(int variant) {
        this.variant = variant;
    }

    @Override
    public final int compare(T left, T right) {
        int i = this.variant;
        if (i != 0) {
            if (i == 1) {
                return ComparisonsKt.compareValues(((Issue) left).getSeverity(), ((Issue) right).getSeverity());
            }
            if (i == 2) {
                return ComparisonsKt.compareValues(((Issue) left).getModuleOrder(), ((Issue) right).getModuleOrder());
            }
            throw null;
        }
        // Variant 0 lands here after the other checks. For certainties 2 and 5 the result is
        // negative, so an ascending sort puts the left issue first.
        return ComparisonsKt.compareValues(((Issue) left).getCertainty(), ((Issue) right).getCertainty());
    }
}
