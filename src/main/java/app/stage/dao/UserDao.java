/*
 * Declares reading the user row, inserting it, and setting its check and hint-extra counts.
 */
package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.UserInfo;

@Dao
public interface UserDao {

    UserInfo getUser();

    long insertUser(UserInfo userInfo);

    void updateCheckNum(int num);

    void updateHintExtraNum(int num);
}
