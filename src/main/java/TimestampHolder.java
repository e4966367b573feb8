public final class TimestampHolder {

  private long timestamp = 0;

  public TimestampHolder() {
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final long getTimestamp() {
    return timestamp;
  }
}
