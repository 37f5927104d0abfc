/*
 * Empty JCommonService subclass; all of its behaviour comes from the push library.
 */
package com.zh.liqi.utils;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {}
