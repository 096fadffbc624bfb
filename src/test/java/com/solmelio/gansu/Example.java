/*
 * Calls the DAOs against the server whose base URL is the first argument and prints what comes
 * back.
 */
package com.solmelio.gansu;

import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.remote.BoardDao;
import com.solmelio.gansu.dao.remote.MainDao;

import java.io.File;

/** Runs a few jobs against the app server at the address given. */
public class Example {

    public static void main(String[] args) throws Exception {
        // Both DAOs get a null Context and their own ApiConfig with the same base.
        MainDao main = new MainDao(null, new ApiConfig(args[0]));
        BoardDao board = new BoardDao(null, new ApiConfig(args[0]));
        BoradEditParams message = new BoradEditParams();
        message.getMap().put("title", "Bus stop");
        message.getMap().put("content", "Please add a shelter");
        // The same params object is added twice, so two identical messages are posted.
        System.out.println("added " + board.addBoard(message).data + " and " + board.addBoard(message).data);
        System.out.println("messages " + board.getBoardList(new BoradListParams()).data);
        System.out.println("site " + main.getSiteInfo(true).data);
        File image = File.createTempFile("image", ".png");
        // Uploads the new, empty temp file and casts the reply's data to the uploaded URL string.
        String url = (String) board.uploadBoardImage(new BoradUpLoadParams(image)).data;
        // Downloads to the temp file's path with "2" appended, without a listener.
        System.out.println("uploaded " + url + ", downloaded " + main.downloadFile(image + "2", url, null));
    }
}
