/*
 * Typed reader over a wrapped Bundle. It returns the AccountStatements stored by
 * AccountStatementPresenter, or null if none is present.
 */
package app.statements.screen;

import androidx.annotation.Nullable;

import app.core.BundleWrapper;
import app.statements.model.AccountStatements;

public class StatementsBundle extends BundleWrapper
{
    @Nullable
    public AccountStatements getStatements()
    {
        return (AccountStatements) bundle.getSerializable("SBWSAL");
    }
}
