package unnamed;

import com.jalrirel.android.main.toolbox.toolboxbuttons.IndicatorLibraryToolboxButton;
import com.jalrirel.android.main.toolbox.toolboxbuttons.LiveDataToolboxButton;
import com.jalrirel.android.main.toolbox.toolboxbuttons.ToolboxButton;

import w.e.a.b.i.l.r9;

/**
 * Shared instances live in the static fields and hold no state beyond kind. BUTTONS_PROVIDER is
 * kind 0 and CHECK_PROVIDER is kind 1.
 */
public final class ToolboxButtonsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final ToolboxButtonsProvider BUTTONS_PROVIDER;
    public static final ToolboxButtonsProvider CHECK_PROVIDER;

    static {
        BUTTONS_PROVIDER = new ToolboxButtonsProvider(0);
        CHECK_PROVIDER = new ToolboxButtonsProvider(1);
    }

    // 0 builds the toolbox button list, 1 yields an empty list
    public final int kind;

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0: {
                // The argument is cast to d1.a.a.j0.m before the null check. A receiver of another
                // type therefore throws ClassCastException rather than reaching the check.
                d1.a.a.i $receiver = (d1.a.a.j0.m) obj;
                if ($receiver == null) {
                    r1.o.c.i.f("$receiver");
                    throw null;
                }
                // The array order sets the button order: the LiveDataToolboxButton fetched from
                // the container comes first, then IndicatorLibraryToolboxButton.INSTANCE. The
                // lookup uses no tag and runs again on every call.
                return r9.A1(new ToolboxButton[]{$receiver.getDkodein().Instance(new d1.a.a.e<>(LiveDataToolboxButton.class), null), IndicatorLibraryToolboxButton.INSTANCE});
            }
            case 1:
                // The receiver is null-checked here even though kind 1 never uses it otherwise.
                if ((d1.a.a.j0.m) obj == null) {
                    r1.o.c.i.f("$receiver");
                    throw null;
                }
                return r1.k.l.g;
            default:
                throw null;
        }
    }

public ToolboxButtonsProvider(int kind) {
        super(1);
        this.kind = kind; } }
