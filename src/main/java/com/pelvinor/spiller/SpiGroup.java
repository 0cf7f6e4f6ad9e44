package com.pelvinor.spiller;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Updates and draws its members in the order they were added. Null and killed members are
 * skipped, inactive ones are not updated and invisible ones not drawn.
 */
public class SpiGroup extends SpiObject {
	public final ArrayList<SpiObject> members = new ArrayList<SpiObject>();

	public SpiObject add(SpiObject object) {
		members.add(object);
		return object;
	}

	public int size() {
		return members.size();
	}

	@Override
	public void update() {
		// By index: members may be added while the group updates.
		for (int i = 0; i < members.size(); i++) {
			SpiObject member = members.get(i);
			if (member != null && member.alive && member.active) {
				member.update();
				member.postUpdate();
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		for (int i = 0; i < members.size(); i++) {
			SpiObject member = members.get(i);
			if (member != null && member.alive && member.visible)
				member.draw(batch);
		}
	}

	@Override
	public void destroy() {
		for (SpiObject member : members)
			if (member != null)
				member.destroy();
		members.clear();
	}
}
