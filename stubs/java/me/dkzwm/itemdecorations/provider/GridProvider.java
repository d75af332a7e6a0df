/*
 * Stand-in for dkzwm ItemDecorations' GridProvider: the divider to the right of a column and below a row.
 */
package me.dkzwm.itemdecorations.provider;

import me.dkzwm.itemdecorations.divider.IDivider;

public interface GridProvider {
    IDivider createColumnDivider(int column);

    IDivider createRowDivider(int row);
}
