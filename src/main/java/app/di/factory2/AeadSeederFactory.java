package app.di.factory2;

import javax.inject.Provider;

import app.crypto.impl.RandomSeeder;

public final class AeadSeederFactory implements Provider<Object> {

    public final Module module;

    public AeadSeederFactory(Module module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Needs no dependencies; each call returns a new RandomSeeder.
        return new RandomSeeder();
    }
}
