/*
 * Builds a fresh LogonStateMapper on each get(), using whatever state machine the injected
 * provider returns, so all eighteen mappings are re-registered every call.
 */
package app.logon;

import javax.inject.Provider;

public final class LogonStateMapperProvider implements Provider {

    public final Provider<LogonStateMachineContract> logonStateMachineProvider;

    public LogonStateMapperProvider(Provider<LogonStateMachineContract> logonStateMachineProvider) {
        this.logonStateMachineProvider =logonStateMachineProvider;
    }


    @Override
    public Object get() {
        LogonStateMachineContract logonStateMachine = logonStateMachineProvider.get();
        return new LogonStateMapper(logonStateMachine);
    }
}
