// Stand-in for the meeting SDK's module manager under another name (the manager is ZmConfModuleManager).
package com.belrozo.videobox.conference.module;

public class ConfModuleManager extends ZmConfModuleManager {
}
