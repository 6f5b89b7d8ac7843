/*
 * Stream source of statement bundles that can be asked to load all statement groups.
 */
package app.statements.contract;

import app.data.StreamSource;
import app.statements.screen.StatementsBundle;

public interface StatementGroupsView extends StreamSource<StatementsBundle> {
    void loadStatementGroups();
}
