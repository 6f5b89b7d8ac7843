/*
 * A serializable value with six account string fields. Its setters pass every value through
 * StringUtil.trimOrNull, and equality compares field by field.
 */
package app.ui.picker;

import java.io.Serializable;

import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class AccountRecord implements Serializable {
  /**
   * Fields start as empty strings, but the public fields can be assigned directly, which skips the
   * setters' trimming. equals and hashCode tolerate null in any field.
   */
  public String name = "";
  public String number = "";
  public String code = "";
  public String branch = "";
  public String suffix = "";
  public String type = "";

  public AccountRecord(){}

  public AccountRecord(String name, String number, String code, String branch, String suffix, String type) {
    this.setName(name);
    this.setCode(code);
    this.setNumber(number);
    this.setBranch(branch);
    this.setSuffix(suffix);
    this.setType(type);
  }

  public void setName(String string) {
    name = StringUtil.trimOrNull(string);
  }

  public void setCode(String string) {
    code = StringUtil.trimOrNull(string);
  }

  public void setNumber(String string) {
    number = StringUtil.trimOrNull(string);
  }

  public void setBranch(String string) {
    branch = StringUtil.trimOrNull(string);
  }

  public void setType(String string) {
    type = StringUtil.trimOrNull(string);
  }

  public void setSuffix(String string) {
    suffix = StringUtil.trimOrNull(string);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because classes are compared with getClass, an AccountSummary never equals a plain
    // AccountRecord, even when all six fields match.
    if (o == null || getClass() != o.getClass()) return false;

    AccountRecord that = (AccountRecord) o;

    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    if (number != null ? !number.equals(that.number) : that.number != null) return false;
    if (code != null ? !code.equals(that.code) : that.code != null) return false;
    if (branch != null ? !branch.equals(that.branch) : that.branch != null) return false;
    if (suffix != null ? !suffix.equals(that.suffix) : that.suffix != null) return false;
    // True only when both types are null or both are equal.
    return !(type != null ? !type.equals(that.type) : that.type != null);
  }

  @Override
  public int hashCode() {
    // A 31-multiplier combination over the same six fields that equals compares, with null
    // counting as 0, so equal records hash alike.
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (number != null ? number.hashCode() : 0);
    result = 31 * result + (code != null ? code.hashCode() : 0);
    result = 31 * result + (branch != null ? branch.hashCode() : 0);
    result = 31 * result + (suffix != null ? suffix.hashCode() : 0);
    result = 31 * result + (type != null ? type.hashCode() : 0);
    return result;
  }
}
