/*
 * Loads a list of tweets as JSON objects from TweetReader in onCreate and shows them through a
 * TwitterListAdapter in the activity's list.
 */
package de.pelsanix.meg;

import android.app.ListActivity;
import android.os.Bundle;

import de.pelsanix.base.TwitterListAdapter;
import de.pelsanix.base.reader.TweetReader;

import java.util.ArrayList;

import org.json.JSONObject;

public class
TwitterActivity
	extends ListActivity
{
	private TwitterListAdapter adapter;

    @Override
    public void
    onCreate(
    		Bundle savedInstanceState
    		)
    {
        super.onCreate(savedInstanceState);
        // The call runs directly in onCreate, so the list is filled once per creation and the
        // screen waits until the call returns.
        ArrayList<JSONObject> tweets = TweetReader.retrieveSpecificUsersTweets();
        adapter = new TwitterListAdapter(
               this
               , tweets
        );

        setListAdapter(adapter);
    }



}
