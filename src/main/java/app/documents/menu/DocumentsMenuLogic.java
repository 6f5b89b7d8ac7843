/*
 * Assembles the cells of the documents submenu from session flags and delivers them to a listener
 * reached through a proxy. attachListener stores that proxy as target, and buildMenuItems sends
 * the finished list to whatever target holds, so attachListener has to run before buildMenuItems
 * for the cells to reach the intended listener.
 */
package app.documents.menu;

import android.content.Context;

import androidx.annotation.NonNull;

import app.account.session.SessionState;
import app.data.StreamSource;
import app.documents.menu.contract.DocumentsMenuView;
import app.documents.navaction.DocumentsStatementsNavAction;
import app.documents.navaction.DocumentsCalveViaNavAction;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuSubMenuItemModel;

/**
 * Builds the Documents submenu from session flags and pushes it to the listener given to
 * attachListener.
 */
public class DocumentsMenuLogic extends ServiceProxy<StreamSource.StreamListener> implements DocumentsMenuView {
    public final Context context;
    public final SessionState featureFlags;

    public DocumentsMenuLogic(@NonNull Context context, @NonNull SessionState featureFlags) {
        super(StreamSource.StreamListener.class);
        this.context = context;
        this.featureFlags = featureFlags;
    }

    @Override
    public void attachListener(StreamSource.StreamListener listener) {
        // Each call replaces the previous target, so only the most recently attached listener
        // receives later lists.
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void buildMenuItems() {
        // Statements comes first, then CalveVia; when neither flag is set, the empty list is still
        // delivered.
        final List<SGCellModel> items = new ArrayList<>();
        // The statements entry appears only while the session token is valid.
        if (featureFlags.isTokenValid()) {
            FenleToNavMenuSubMenuItemModel statements = new FenleToNavMenuSubMenuItemModel();
            statements.title.set(context.getString(R.string.Documents_Statements));
            statements.withStatusText(context.getString(R.string.Documents_StatementsSubtitle), false);
            statements.detail = new DocumentsStatementsNavAction();
            items.add(statements);
        }
        // The CalveVia entry depends only on the overdraft flag and is independent of the token
        // check above.
        if(featureFlags.isOverdraftAllowed()) {
            FenleToNavMenuSubMenuItemModel calveVia = new FenleToNavMenuSubMenuItemModel();
            calveVia.title.set(context.getString(R.string.Documents_CalveVia));
            calveVia.withStatusText(context.getString(R.string.Documents_CalveViaSubtitle), false);
            calveVia.detail = new DocumentsCalveViaNavAction();
            items.add(calveVia);
        }
        ((StreamSource.StreamListener<List<SGCellModel>>) target).onItem(items);
    }

}
