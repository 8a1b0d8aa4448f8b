/*
 * Contract for looking up and removing session views by session ID.
 */
package com.vellelia.yes.mid.session.view;

/**
 * 缓存视图信息的容器，根据ID取出值、移除值<br>
 * 自定义实现时请注意线程安全
 */
public interface ISessionViewInfoContainer {
    ISessionView get(String sessionID);
    void remove(String sessionID);
}
