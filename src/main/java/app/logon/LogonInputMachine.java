/*
 * Marks a resolver of LogonInput values for the logon flow and adds no members.
 */
package app.logon;

import app.statemachine.core.ActivityResolver;

import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

public interface LogonInputMachine extends ActivityResolver<LogonInput> {


}
