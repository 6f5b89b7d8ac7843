/*
 * Injection provider that builds a new LogonStateMachine on every get(), from the StateData
 * fetched at that moment.
 */
package app.logon;

import app.statemachine.core.StateData;

public final class LogonStateMachineProvider implements javax.inject.Provider {


        public final javax.inject.Provider<StateData> stateDataProvider;

        public LogonStateMachineProvider(javax.inject.Provider<StateData> provider) {
            this.stateDataProvider = provider;
        }

        /**
         * A null StateData is rejected by the machine's not-null check.
         */
        @Override
        public Object get() {
            StateData stateData = this.stateDataProvider.get();
            LogonStateMachine LogonStateMachine = new LogonStateMachine(stateData);

            return LogonStateMachine;

        }


}
