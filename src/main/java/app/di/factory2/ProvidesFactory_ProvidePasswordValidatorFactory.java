/*
 * Returns a fresh PasswordValidator on every get with no inputs. A null module is the only case
 * that makes get throw NullPointerException.
 */
package app.di.factory2;

import app.logon.password.PasswordValidator;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvidePasswordValidatorFactory
    implements Provider<PasswordValidator> {
  public final Module module;

  public ProvidesFactory_ProvidePasswordValidatorFactory(Module module) {
    this.module = module;
  }

  @Override
  public PasswordValidator get() {
    Objects.requireNonNull(module);
    return new PasswordValidator();
  }
}
