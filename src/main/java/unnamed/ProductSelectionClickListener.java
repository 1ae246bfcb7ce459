package unnamed;

import android.view.View;

import com.jalrirel.android.buyparts.internal.ui.views.ProductItemView;
import com.jalrirel.android.buyparts.models.Product;

public final class ProductSelectionClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    public final Object product;
    /**
     * Position of the item in the view; it is passed with the product id to every selection-helper
     * call.
     */
    public final int position;
    public final Object view;

    @Override
    public final void onClick(View view2) {
        int i = this.variant;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    Product product2 = (Product) this.product;
                    // For example, if the item at position 2 already has a count of 3, a tap
                    // cancels it; with a count of 0 it reports an initial selection instead.
                    if (((ProductItemView) this.view).getSelectionsHelper().hasNonZeroSelection(this.position, product2.getId())) {
                        ((ProductItemView) this.view).getSelectionsHelper().reportCancel(this.position, product2.getId());
                    } else {
                        ((ProductItemView) this.view).getSelectionsHelper().reportInitialSelection(this.position, product2);
                    }
                    ((ProductItemView) this.view).refreshSelection(this.position, product2);
                    return;
                }
                throw null;
            } else {
                ((ProductItemView) this.view).getSelectionsHelper().reportIncrement(this.position, (Product) this.product);
                ((ProductItemView) this.view).refreshSelection(this.position, (Product) this.product);
            }
        } else {
            ((ProductItemView) this.view).getSelectionsHelper().reportDecrement(this.position, ((Product) this.product).getId());
            ((ProductItemView) this.view).refreshSelection(this.position, (Product) this.product);
        }
    }

    /**
     * Parameter order (variant, position, view, product) differs from the field order, so callers
     * must pass the view before the product.
     */
    public ProductSelectionClickListener(int variant, int position, Object view, Object product) {
        this.variant = variant;
        this.position = position;
        this.view = view;
        this.product = product;
    }
}
