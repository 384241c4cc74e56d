/*
 * Keeps a family-member table through FamilyMemberDataBaseHelper and seeds it from the in-memory
 * mMembers list only while queryAll returns no rows, logging each insert's result.
 */
package cc.nornevan.activity.engine;

import android.content.Context;

import cc.nornevan.activity.bean.FamilyMember;
import cc.nornevan.activity.openhelper.FamilyMemberDataBaseHelper;

import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberDataBaseEngine {
	
	private FamilyMemberDataBaseHelper mHelper;
	
	private List<FamilyMember> mMembers = new ArrayList<FamilyMember>();
	
	public FamilyMemberDataBaseEngine(Context context){
		mHelper = new FamilyMemberDataBaseHelper(context);
	}
	
	public void fillVirtualData(){
		// Seeding is skipped once any row exists, so repeated calls do not insert members twice.
		if(!isFill()){
			for(FamilyMember member : mMembers){
				long result = mHelper.insert(member);
				Logger.i("Tamsin", String.valueOf(result));
			}
		}
	}
	
	private boolean isFill(){
		List<FamilyMember> members = mHelper.queryAll();
		if(members.size() > 0){
			return true;
		}
		return false;
	}

}
