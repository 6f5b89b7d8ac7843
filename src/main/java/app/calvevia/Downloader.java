/*
 * Contract for fetching a file to local storage, with completion reported through a ResponseHandle
 * whose success value is SuccessData carrying the local path.
 */
package app.calvevia;

import app.banking.server.query.ResponseHandle;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public interface Downloader extends ResponseHandle<Downloader.SuccessData, Void> {
  void download(String path, String filePath, Map<String, String> header);

  /**
   * Value type compared and hashed on localPath alone, so two results for the same file are equal.
   */
  final class SuccessData {
    public final String localPath;

    public SuccessData(String localPath) {
      Intrinsics.checkParameterIsNotNull(localPath, "localPath");
      this.localPath = localPath;
    }

    @Override
    public String toString() {
      return "SuccessData(localPath=" + localPath + ')';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof SuccessData)) {
        return false;
      }
      SuccessData that = (SuccessData) o;
      return Intrinsics.areEqual(localPath, that.localPath);
    }

    @Override
    public int hashCode() {
      return localPath != null ? localPath.hashCode() : 0;
    }
  }
}
