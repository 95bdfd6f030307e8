/*
 * Declares per-user lookups, each keyed first by a user id string, returning Contr or DataContr
 * subtype lists, a User, a MenuContr or a code string; the two getUserInfo overloads differ only
 * by the trailing resId argument.
 */
package cn.com.torlario.icsp.commons.service;

import cn.com.torlario.icsp.commons.dto.Contr;
import cn.com.torlario.icsp.commons.dto.DataContr;
import cn.com.torlario.icsp.commons.dto.MenuContr;
import cn.com.torlario.icsp.commons.dto.User;

import java.util.List;

public interface UserService {

    List<? extends Contr> findAllContrUrl(String userId);

    String getUserCode(String userId);

    User getUserInfo(String userId, String orgNo, String sysId, String resId);

    User getUserInfo(String userId, String orgNo, String sysId);

    MenuContr getMenuandContr(String userId, String bizLineId, String orgNo, String resId);

    List<? extends DataContr> getDataAuth(String userId, String sysId, String orgNo);

}
