package app.client.core.module.tv.helper;

import android.content.Context;

import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders a casting list by the items' names, as the phone's language sorts text.
 */
public class NameComparator implements Comparator<IconifiedText> {

    public final Collator collator;

    public NameComparator(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(IconifiedText a, IconifiedText b) {
        return collator.compare(a.getText() == null ? "" : a.getText(), b.getText() == null ? "" : b.getText());
    }
}
