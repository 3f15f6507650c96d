package app.client.core.module.tv.helper;

import android.content.Context;

import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.util.Comparator;

/**
 * Orders a casting list by the files' sizes, smallest first; files of one size by name.
 */
public class SizeComparator implements Comparator<IconifiedText> {

    public final NameComparator byName;

    public SizeComparator(Context context) {
        byName = new NameComparator(context);
    }

    @Override
    public int compare(IconifiedText a, IconifiedText b) {
        int bySize = Long.compare(a.size, b.size);
        return bySize != 0 ? bySize : byName.compare(a, b);
    }
}
