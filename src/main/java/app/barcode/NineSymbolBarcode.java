/*
 * Fixes getSymbolCount at 9, and no subclass can override it because the method is final.
 */
package app.barcode;

import core.BarcodeBase;

public abstract class NineSymbolBarcode extends BarcodeBase {

    @Override
    public final int getSymbolCount() {
        return 9;
    }
}
