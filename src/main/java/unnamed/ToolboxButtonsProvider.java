package unnamed;

import com.jalrirel.android.main.toolbox.toolboxbuttons.IndicatorLibraryToolboxButton;
import com.jalrirel.android.main.toolbox.toolboxbuttons.LiveDataToolboxButton;
import com.jalrirel.android.main.toolbox.toolboxbuttons.ToolboxButton;

/**
 * Shared instances live in the static fields and hold no state beyond kind. BUTTONS_PROVIDER is
 * kind 0 and EMPTY_PROVIDER is kind 1.
 */
public final class ToolboxButtonsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final ToolboxButtonsProvider BUTTONS_PROVIDER;
    public static final ToolboxButtonsProvider EMPTY_PROVIDER;

    static {
        BUTTONS_PROVIDER = new ToolboxButtonsProvider(0);
        EMPTY_PROVIDER = new ToolboxButtonsProvider(1);
    }

    // 0 builds the toolbox button list, 1 yields an empty list
    public final int kind;

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0: {
                // The argument is cast to NoArgSimpleBindingKodein before the null check. A receiver
                // of another type therefore throws ClassCastException rather than reaching the check.
                org.kodein.di.DKodeinAware $receiver = (org.kodein.di.bindings.NoArgSimpleBindingKodein) obj;
                if ($receiver == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
                // The array order sets the button order: the LiveDataToolboxButton fetched from
                // the container comes first, then IndicatorLibraryToolboxButton.INSTANCE. The
                // lookup uses no tag and runs again on every call.
                return kotlin.collections.CollectionsKt.listOf(new ToolboxButton[]{$receiver.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(LiveDataToolboxButton.class), null), IndicatorLibraryToolboxButton.INSTANCE});
            }
            case 1:
                // The receiver is null-checked here even though kind 1 never uses it otherwise.
                if ((org.kodein.di.bindings.NoArgSimpleBindingKodein) obj == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
                return kotlin.collections.EmptyList.INSTANCE;
            default:
                throw null;
        }
    }

public ToolboxButtonsProvider(int kind) {
        super(1);
        this.kind = kind; } }
