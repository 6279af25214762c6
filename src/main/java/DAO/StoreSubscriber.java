/*
 * Keeps an in-memory cache of subscribers keyed by subscriber id and of identifiers keyed by
 * identifier number, so lookups need no database round trip. macroGetAll fills both maps from the
 * DAOs at start-up, and macroGetExtraData loads per-subscriber detail on demand. The inner
 * listener classes turn incoming rows or string arrays into setSubscriber, addIdent,
 * removeIdentifier, updateIdentifier and partition or test updates, and each change is announced
 * through fire with one of the PROP_ names. Finder is a lookup view over the same two maps.
 * Subscribers must be loaded before their identifiers, and identifiers before the rows that hang
 * off them, because every attach step throws an Error when its parent is missing.
 */
package DAO;

import STAM.BaseObject.Area;
import STAM.BaseObject.Definition;
import STAM.BaseObject.Ethm;
import STAM.BaseObject.Gsm;
import STAM.BaseObject.GuardXFile;
import STAM.BaseObject.Identifier;
import STAM.BaseObject.ManipulatorAccess;
import STAM.BaseObject.Notification;
import STAM.BaseObject.Partition;
import STAM.BaseObject.Picture;
import STAM.BaseObject.PositionSubscriber;
import STAM.BaseObject.Sms;
import STAM.BaseObject.Subscriber;
import STAM.BaseObject.Subscriber2Area;
import STAM.BaseObject.TableTest;
import STAM.BaseObject.User;
import STAM.BaseObject.UserCidCode;
import STAM.BaseObject.ViverDefinition;
import STAM.BaseObject.ViverDevice;
import STAM.DbRowResult;
import STAM.Dokument;
import STAM.Factory;
import STAM.ListenerStam;
import STAM.myTask;

import Util.FiredObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class StoreSubscriber extends FiredObject
{
	/**
	 * Single shared instance; destroy clears its maps but keeps the object, so references already
	 * handed out stay valid.
	 */
	private static StoreSubscriber instance;
	
	/**
	 * Property names passed to fire; removals and additions send null as the old value, updates
	 * send both objects.
	 */
	public final static String PROP_NEW_SUBSCRIBER = "newSubscriber";
	public final static String PROP_UPDATE_SUBSCRIBER = "updateSubscriber";
	public final static String PROP_REMOVE_SUBSCRIBER = "removeSubscriber";
	public final static String PROP_NEW_IDENTIFIER = "newIdentifier";
	public final static String PROP_REMOVE_IDENTIFIER = "removeIdentifier";
	
	/**
	 * Subscriber whose number is 0; addSubscriber keeps it here instead of in the table, and
	 * Finder.getPattern returns it.
	 */
	private static Subscriber subscriberPattern;

	public static StoreSubscriber getDefault()
	{
		// A fresh instance is seeded at once through destroy, so the built-in subscriber with id 0
		// is present from the first call.
		if (instance == null)
		{
			instance = new StoreSubscriber();
			destroy();
		}
		return instance;
	}

	public static void destroy()
	{
		if (instance != null)
		{
			// Both maps are emptied before the built-in subscriber is put back; the name comes
			// from the resources/Bundle resource bundle under the key System.
			instance.subscribersTable.clear();
			instance.identifierTable.clear();
			// built-in "System" subscriber with id 0
			Subscriber s = new Subscriber();
			ResourceBundle b = ResourceBundle.getBundle("resources/Bundle");
			s.setId(0);
			s.setName(b.getString("System"));
			s.setAddress("-");
			s.setPhoneNumber("-");
			s.setInstaller("-");
			s.setInfo("-");
			instance.subscribersTable.put(s.getId(), s);
		}
	}

	/**
	 * TreeMap keeps subscribers in ascending id order, which findNextByName and findPreviousByName
	 * rely on when they walk forwards or backwards.
	 */
	private TreeMap<Integer, Subscriber> subscribersTable = new TreeMap<Integer, Subscriber>();
	/**
	 * Keyed by the identifier number, the same value that findByIdent parses from hex and that
	 * IdentifierImpl reads from table[1].
	 */
	private TreeMap<Integer, Identifier> identifierTable = new TreeMap<Integer, Identifier>();
	
	public final static int CreateTest = 4;
	public final static int CreateDefinition = 6;
	public final static int CreateMapObject = 8;
	public final static int CreateMap = 80;
	public final static int UpdateSubscriber = 11;
	
	private SubscriberImpl subscriberImpl;
	private IdentifierImpl identifierImpl;
	private TestImpl testImpl;
	private PartitionImpl partitionImpl;
	
	
	
	/**
	 * Each listener is created on first request and then reused for later calls.
	 */
	public SubscriberImpl getSubscriberImpl()
	{
		if (subscriberImpl == null) subscriberImpl = new SubscriberImpl();
		return subscriberImpl;
	}
	
	public IdentifierImpl getIdentifierImpl()
	{
		if (identifierImpl == null) identifierImpl = new IdentifierImpl();
		return identifierImpl;
	}
	
	public TestImpl getTestImpl()
	{
		if (testImpl == null) testImpl = new TestImpl();
		return testImpl;
	}
	
	public PartitionImpl getPartitionImpl()
	{
		if (partitionImpl == null) partitionImpl = new PartitionImpl();
		return partitionImpl;
	}

	public void macroGetAll()
	{
		// All list calls take the current user from Factory, so every DAO returns rows for that
		// user.
		User u = Factory.getUser();
		
		
		// Subscribers go first because addIdent throws an Error for an identifier whose subscriber
		// id is not yet in the table.
		for (Subscriber subscriber : new SubscriberDAO().list(u))
		{
			addSubscriber(subscriber);
		}
		
		for (Identifier identifier :  new IdentifierDAO().list(u))
		{
			addIdent(identifier);
		}
		
		// Gsm rows attach to identifiers already in the table; the first orphan row aborts the
		// whole load with an Error, leaving earlier rows attached.
		for (Gsm gsm : new GsmDAO().list(u))
		{
			Identifier i = identifierTable.get(gsm.getIdentifier().getIdentifier());
			if (i != null)
			{
				i.setGsm(gsm);
			}
			else throw new Error("No identifier ID[gsm]: " + gsm.getIdentifier().getIdentifierAsString());
		}
		
		addAllTest(new TestDAO().list(u));
		
		for (Partition partition : new PartitionDAO().list(u))
		{
			Identifier i = getFinder().findIdentifierByIdentifier(partition.getIdentifier().getIdentifier());
			if (i != null)
			{
				i.getPartitions().add(partition);
			}
			else throw new Error("No identifier ID[partition]: " + partition.getIdentifier().getIdentifierAsString());
		}
		
		// Positions are read only when Dokument.isPro() holds; otherwise subscribers keep whatever
		// position they were built with.
		if (Dokument.isPro())
		{
			for (PositionSubscriber position : new PositionSubscriberDAO().list(u))
			{
				Subscriber s = subscribersTable.get(position.getSubscriberId());
				if (s != null)
				{
					s.setPosition(position.getPosition());
				}
				else throw new Error("No subscriber ID[Position]: " + position.getSubscriberId());
			}
		}
		
		for (Subscriber2Area s2a : new Subscriber2AreaDAO().list(u))
		{
			Subscriber s = subscribersTable.get(s2a.getSubscriberId());
			// The area is looked up only to check that it exists, so AreaStore must already be
			// loaded; only the link object is stored on the subscriber.
			Area a = AreaStore.getDefault().getArea(s2a.getAreaId());
			if (s == null) throw new Error("No subscriber ID[s2a]: " + s2a.getSubscriberId());
			if (a == null) throw new Error("No area ID[s2a]: " + s2a.getAreaId());
			s.setSubscriber2Area(s2a);
		}
		
		// Pictures are attached as maps to subscribers found by id; listFast is the only picture
		// query used here.
		for (Picture picture : new PictureDAO().listFast(u))
		{
			Subscriber s = getFinder().findById(picture.getSubscriber().getId());
			if (s != null)
			{
				s.addMap(picture);
			}
			else throw new Error("No subscriber ID[picture]: " + picture.getSubscriber().getId());
		}
	}
	
	/**
	 * Each test joins the test list of its identifier; at the first test whose identifier is
	 * unknown an Error is thrown, and tests added before it stay.
	 */
	public void addAllTest(Collection<TableTest> ts)
	{
		for (TableTest test : ts)
		{
			Identifier i = getFinder().findIdentifierByIdentifier(test.getIdentifier().getIdentifier());
			if (i != null)
			{
				i.getTests().add(test);
			}
			else throw new Error("No identifier ID[test]: " + test.getIdentifier().getIdentifierAsString());
		}
	}
	
	/**
	 * Same rule as addAllTest, applied to partitions.
	 */
	public void addAllPartitions(Collection<Partition> ps)
	{
		for (Partition p : ps)
		{
			Identifier i = getFinder().findIdentifierByIdentifier(p.getIdentifier().getIdentifier());
			if (i != null)
			{
				i.getPartitions().add(p);
			}
			else throw new Error("No identifier ID[partition]: " + p.getIdentifier().getIdentifierAsString());
		}
	}
	
	public void init(ArrayList<myTask> tasks)
	{
		// The loop body sits in the update clause: each task is passed to Factory.addTask with a
		// null second argument, in list order.
		for (Iterator<myTask> it = tasks.iterator(); it.hasNext(); Factory.addTask(it.next(), null));
	}
	
	/**
	 * Loads per-subscriber detail on demand. Definitions, sms, ethm, viver and GuardX data are
	 * cleared on every identifier first, so calling this again replaces those lists instead of
	 * duplicating them; the definitions are emptied without marking them deleted, so the next
	 * save deletes none. The phones are loaded again, with those of an imported subscriber. Every
	 * row must belong to an identifier of this same subscriber (checked by reference), or an Error
	 * is thrown.
	 */
	public void macroGetExtraData(Subscriber subscriber)
	{
		// Notifications are appended to the subscriber's list as they come from the DAO.
		for (Notification notification : new NotificationDAO().list(subscriber.getId()))
		{
			subscriber.getNotifications().add(notification);
		}
		
		Collection<Definition> definitions = new DefinitionDAO().list(subscriber.getId());
		// Only identifiers already linked to this subscriber are reset, so rows are matched
		// against the subscriber's current identifier set.
		for (Identifier ident : subscriber.getIdentifiers())
		{
			ident.getDefinitions().values().clear();
			if (ident.getGsm() != null)
				ident.getGsm().getSmses().clear();
			ident.getEthms().clear();
			ident.getVivers().clear();
			ident.setGuardXFile(null);
		}
		// Definitions *****
		for (Definition d : definitions)
		{
			Identifier identifier = getFinder().findIdentifier(d.getIdentifier().getIdentifier());
			if (identifier != null && identifier.getSubscriber() == subscriber)
			{
				identifier.getDefinitions().add(d);
			}
			else
				throw new Error("No identifier ID[extraData Definition]: " + d.getIdentifier().getIdentifierAsString());
		}

		// Gsm ****
		for (Gsm gsm : new GsmDAO().list(subscriber.getId()))
		{
			Identifier identifier = getFinder().findIdentifier(gsm.getIdentifier().getIdentifier());
			if (identifier != null && identifier.getSubscriber() == subscriber)
				identifier.setGsm(gsm);
			else
				throw new Error("No identifier ID[extraData Gsm]: " + gsm.getIdentifier().getIdentifierAsString());
		}

		// Sms **** looked up through the identifiers' gsm
		Collection<Sms> smses = new SmsDAO().list(subscriber.getId());
		for (Sms sms : smses)
		{
			// The match is by phone number among this subscriber's identifiers only; the stored
			// number is lowercased and compared with the Sms value exactly as it was read.
			Gsm gsm = getFinder().findGsmByPhoneNumber(sms.getGsm().getPhoneNumber(), subscriber.getIdentifiers());
			if (gsm == null)
				throw new Error("No gsm ID[extraData Sms]: " + sms.getGsm().getPhoneNumber());
			{
				gsm.getSmses().add(sms);
			}
		}
		// Ethm  ****
		Collection<Ethm> ethms = new EthmDAO().list(subscriber.getId());
		for (Ethm e : ethms)
		{
			Identifier identifier = getFinder().findIdentifier(e.getIdentifier().getIdentifier());
			if (identifier != null && identifier.getSubscriber() == subscriber)
			{
				identifier.getEthms().add(e);
			}
			else
				throw new Error("No identifier ID[extraData Ethm]: " + e.getIdentifier().getIdentifierAsString());
		}

		// Each access whose ethm id equals a loaded Ethm id is relinked to that Ethm object and
		// added to its user list; an access with no match is left as it is.
		Collection<ManipulatorAccess> ms = new ManipulatorAccessDAO().listBySubscriber(subscriber.getId());
		for (ManipulatorAccess a : ms)
		{
			for (Ethm e : ethms)
			{
				if (e.getId() == a.getEthm().getId())
				{
					a.setEthm(e);
					e.getUser2Ethm().add(a);
				}
			}
		}

		// **** Viver

		Collection<ViverDevice> vivers = new VavIndexDAO().list(subscriber.getId());
		for (ViverDevice e : vivers)
		{
			Identifier identifier = getFinder().findIdentifier(e.getIdentifier().getIdentifier());
			if (identifier != null && identifier.getSubscriber() == subscriber)
			{
				identifier.getVivers().add(e);
			}
			else
				throw new Error("No identifier ID[extraData Viver]: " + e.getIdentifier().getIdentifierAsString());
		}
		
		Collection<ViverDefinition> viverDefinitions = new VavDefinitionDAO().list(subscriber.getId());
		// A definition joins the first device whose VAVId equals its own, compared with equals;
		// when no device matches, an Error names the VAVId.
		for (ViverDefinition def : viverDefinitions)
		{
			ViverDevice viver = null;
			for (ViverDevice dev : vivers)
			{
				if (dev.getVAVId().equals(def.getViverDevice().getVAVId()))
				{
					dev.getDefinitions().add(def);
					viver = dev;
					break;
				}
			}
			if (viver == null) throw new Error("No viverDevice [extraData Viver]: " + def.getViverDevice().getVAVId());
		}

		// **** GuardX
		for (GuardXFile gf : new GuardXFileDAO().selectConfigWithSubscriber(subscriber.getId()))
		{
			Identifier identifier = getFinder().findIdentifier(gf.getIdentifier().getIdentifier());
			if (identifier != null && identifier.getSubscriber() == subscriber)
			{
				identifier.setGuardXFile(gf);
			}
			else
				throw new Error("No identifier ID[extraData GuardX]: " + gf.getIdentifier().getIdentifierAsString());
		}
		
		// User CID codes follow the same identifier-and-owner check as the rows above.
		for (UserCidCode uc : new UserCodeCidDAO().list(subscriber.getId()))
		{
			Identifier identifier = getFinder().findIdentifier(uc.getIdentifier().getIdentifier());
			if (identifier != null && identifier.getSubscriber() == subscriber)
			{
				identifier.getUserCidCodes().add(uc);
			}
			else throw new Error("No identifier ID[extraData GuardX]: " + uc.getIdentifier().getIdentifierAsString());
		}
	}
	
	
	/**
	 * Replaces the map reference itself; finders and destroy then work on the new map.
	 */
	public void setSubscribersTable(TreeMap<Integer, Subscriber> subscribersTable)
	{
		this.subscribersTable = subscribersTable;
	}
	
	/**
	 * Routing by id and number: an id not in the table is added; a known id with number above 0 is
	 * updated; a known id with number 0 or less is removed. Example: id 7 stored, new row with
	 * number 0 removes subscriber 7.
	 */
	public void setSubscriber(Subscriber subscriber)
	{
		Subscriber old = subscribersTable.get(subscriber.getId());
		// null == ny
		if (old != null)
		{
			if (subscriber.getNumber() > 0) updateSubscriber(old, subscriber);
			else removeSubscriber(old);
		}
		else addSubscriber(subscriber);
	}

	/**
	 * A subscriber with number 0 becomes the pattern without an event; any other is stored by id
	 * and announced as new.
	 */
	private void addSubscriber(Subscriber subscriber)
	{
		if (subscriber.getNumber() == 0)
		{
			subscriberPattern = subscriber;
		}
		else
		{
			subscribersTable.put(subscriber.getId(), subscriber);
			fire(PROP_NEW_SUBSCRIBER, null, subscriber);
		}
	}

	/**
	 * The incoming subscriber is built from a bare row, so identifiers, area link and maps are
	 * carried over from the old object before it replaces it in the table; listeners still on
	 * the old object are then told of the new one.
	 */
	private void updateSubscriber(Subscriber oldValue, Subscriber newValue)
	{
		newValue.addAllIdentifiers(oldValue.getIdentifiers());
		// Subscriber2Area, unless the new object brings its own (the editor's)
		if (newValue.getSubscriber2Area() == null) newValue.setSubscriber2Area(oldValue.getSubscriber2Area());
		newValue.addAllMaps(oldValue.getMaps());
		subscribersTable.put(newValue.getId(), newValue);
		fire(PROP_UPDATE_SUBSCRIBER, oldValue, newValue);
		oldValue.replaceBy(newValue);
	}

	/**
	 * Each identifier is removed first, which fires one PROP_REMOVE_IDENTIFIER per identifier,
	 * then the subscriber leaves the table and PROP_REMOVE_SUBSCRIBER fires.
	 */
	public void removeSubscriber(Subscriber subscriber)
	{
		for (Iterator<Identifier> iList = subscriber.getIdentifiers().iterator(); iList.hasNext(); )
			removeIdentifier(iList.next().getIdentifier());
		
		subscribersTable.remove(subscriber.getId());
		fire(PROP_REMOVE_SUBSCRIBER, null, subscriber);
	}
	
	/**
	 * The identifier is added to the subscriber object held in the table, looked up by id, rather
	 * than to the object the identifier carries; an unknown subscriber id throws an Error.
	 */
	public void addIdent(Identifier identifier)
	{
		Subscriber s = subscribersTable.get(identifier.getSubscriber().getId());
		if (s != null)
		{
			s.addIdentifier(identifier);
			identifierTable.put(identifier.getIdentifier(), identifier);
			fire(PROP_NEW_IDENTIFIER, null, identifier);
		}
		else throw new Error("No subscriber ID[add Ident]: " + identifier.getSubscriber().getId());
	}

	/**
	 * Returns the removed identifier; an unknown number throws an Error instead of returning null.
	 */
	public Identifier removeIdentifier(int identifier)
	{
		Identifier old = identifierTable.remove(identifier);
		if (old != null)
		{
			old.getSubscriber().removeIdentifire(old);
			fire(PROP_REMOVE_IDENTIFIER, null, old);
			return old;
		}
		else throw new Error("No identifier ID: " + identifier);
	}
	
	/**
	 * The old key is dropped and the new one stored, so the identifier number may change; the
	 * subscriber then swaps the objects and PROP_NEW_IDENTIFIER is fired for the new one.
	 */
	public void updateIdentifier(Identifier o, Identifier n)
	{
		identifierTable.remove(o.getIdentifier());
		identifierTable.put(n.getIdentifier(), n);
		Subscriber s = subscribersTable.get(o.getSubscriber().getId());
		if (s != null)
		{
			s.update(o, n);
			identifierTable.put(n.getIdentifier(), n);
			fire(PROP_NEW_IDENTIFIER, null, n);
		}
		else throw new Error("No subscriber ID[update Ident]: " + o.getSubscriber().getId());
	}
	
	
	/**
	 * Checks that no other subscriber has the same number
	 * 
	 * @param subscriber
	 * @return true if no other subscriber uses this number
	 */
	public boolean isUnique(Subscriber subscriber)
	{
		Subscriber s = getFinder().findByNumber(subscriber.getNumber());
		return (s == null || s.getId() == subscriber.getId());
	}

	/**
	 * A new Finder is built on each call; it holds no state of its own and reads the shared maps
	 * directly.
	 */
	public Finder getFinder()
	{
		return new Finder();
	}

	public class Finder
	{
		public Subscriber getPattern()
		{
			return subscriberPattern;
		}
		public Subscriber findById(int subId)
		{
			return subscribersTable.get(subId);
		}
		/**
		 * The string is parsed as hex, so "1A" looks up identifier 26; a string that is not hex
		 * throws NumberFormatException from Integer.parseInt.
		 */
		public Subscriber findByIdent(String ident)
		{
			Identifier identifier = identifierTable.get(Integer.parseInt(ident, 16));
			if (identifier != null) return identifier.getSubscriber();
			return null;
		}

		/**
		 * Linear scan in id order; the first subscriber with that number wins.
		 */
		public Subscriber findByNumber(int number)
		{
			Collection<Subscriber> col = subscribersTable.values();
			for (Iterator<Subscriber> it = col.iterator(); it.hasNext();)
			{
				Subscriber s = it.next();
				if (s.getNumber() == number) return s;
			}
			return null;
		}

		/**
		 * Walks forward in id order and returns the first subscriber with number at or above
		 * numberStart whose name contains name, ignoring case.
		 */
		public Subscriber findNextByName(String name, int numberStart)
		{
			Collection<Subscriber> col = subscribersTable.values();
			for (Iterator<Subscriber> it = col.iterator(); it.hasNext();)
			{
				Subscriber s = it.next();
				if ((s.getNumber() >= numberStart) && (s.getName().toLowerCase().contains(name.toLowerCase())))
					return s;
			}
			return null;
		}

		/**
		 * Copies the values to an array so it can walk backwards in id order; returns the first
		 * subscriber with number below numberStart whose name contains name, ignoring case.
		 */
		public Subscriber findPreviousByName(String name, int numberStart)
		{
			Collection<Subscriber> col = subscribersTable.values();

			Subscriber[] s = new Subscriber[col.size()];
			col.toArray(s);

			for (int i = s.length - 1; i >= 0; i--)
			{
				if (((s[i].getNumber() < numberStart) && (s[i].getName().toLowerCase().contains(name.toLowerCase()))))
				{
					return s[i];
				}
			}
			return null;
		}

		/**
		 * Returns a new list of every subscriber whose lowercased name contains the lowercased
		 * text, in id order.
		 */
		public Collection<Subscriber> findAllByName(String name)
		{
			Collection<Subscriber> col = subscribersTable.values();
			Collection<Subscriber> returnColl = new ArrayList<Subscriber>();

			for (Iterator<Subscriber> it = col.iterator(); it.hasNext();)
			{
				Subscriber subscriber = it.next();
				if (subscriber.getName().toLowerCase().contains(name.toLowerCase())) returnColl.add(subscriber);
			}
			return returnColl;
		}

		public Collection<Subscriber> findAllByAllField(String filter, Thread thread) throws InterruptedException
		{
			// Example: "Smith + 0A1" becomes the terms "smith" and "0a1"; a subscriber is kept
			// only if every term matches.
			filter = filter.toLowerCase();
			ArrayList<String> filters = new ArrayList<String>();
			StringTokenizer token = new StringTokenizer(filter, "+");
			while (token.hasMoreTokens()) filters.add(token.nextToken().trim());

			Collection<Subscriber> col = subscribersTable.values();
			Collection<Subscriber> returnColl = new ArrayList<Subscriber>();

			for (Iterator<Subscriber> it = col.iterator(); it.hasNext();)
			{
				// The interrupt flag is checked once per subscriber, so a long search stops
				// between subscribers with InterruptedException.
				if (thread != null && thread.isInterrupted()) throw new InterruptedException();
				
				Subscriber subscriber = it.next();
				// The built-in subscriber with id 0 is never part of the result.
				if (subscriber.getId() == 0) continue;
				
				// every "+"-separated filter term has to match some field
				boolean match = filters.isEmpty();
				// A term matches by substring on name, address, installer, phone number or info;
				// failing those, it must equal an identifier string or an identifier's gsm phone
				// number exactly. The first term that fails stops the loop with match false. With
				// no terms, match starts true and every subscriber is returned.
				for (String _filter : filters)
				{
					if (subscriber.getName().toLowerCase().contains(_filter))
						match = true;
					else if (subscriber.getAddress().toLowerCase().contains(_filter))
						match = true;
					else if (subscriber.getInstaller().toLowerCase().contains(_filter))
						match = true;
					else if (subscriber.getPhoneNumber().toLowerCase().contains(_filter))
						match = true;
					else if (subscriber.getInfo().toLowerCase().contains(_filter))
						match = true;
					else
					{
						match = false;
						for (Iterator<Identifier> itI = subscriber.getIdentifiers().iterator(); itI.hasNext();)
						{
							Identifier  ident = itI.next();
							if (ident.getIdentifierAsString().toLowerCase().equals(_filter))
							{
								match = true;
								break;
							}
							else if (ident.getGsm() != null && ident.getGsm().getPhoneNumber().toLowerCase().equals(_filter))
							{
								match = true;
								break;
							}
							else
								match = false;
						}
					}
					if (!match) break;
				}
				if (match) returnColl.add(subscriber);
			}
			return returnColl;
		}

		/**
		 * Returns the TreeMap's live values view, so later changes to the map show through it.
		 */
		public Collection<Identifier> getAllIdentifiers()
		{
			return identifierTable.values();
		}

		public Identifier findIdentifier(int identifier)
		{
			return identifierTable.get(identifier);
		}

		/**
		 * Scans all identifiers by comparing each number; the result is the same identifier that
		 * findIdentifier gets by key.
		 */
		public Identifier findIdentifierByIdentifier(int identifier)
		{
			for (Identifier iden : identifierTable.values())
			{
				if (iden.getIdentifier() == identifier)
					return iden;
			}
			return null;
		}

		/**
		 * Only the stored number is lowercased, so the argument has to be given in lowercase to
		 * match any letters.
		 */
		public Gsm findGsmByPhoneNumber(String phoneNumber, Collection<Identifier> identifiers)
		{
			for (Iterator<Identifier> itI = identifiers.iterator(); itI.hasNext();)
			{
				Identifier  ident = itI.next();
				if (ident.getGsm() != null && ident.getGsm().getPhoneNumber().toLowerCase().equals(phoneNumber))
				{
					return ident.getGsm();
				}
			}
			return null;
		}

		/**
		 * Live values view of the subscriber map, in id order.
		 */
		public Collection<Subscriber> getAll()
		{
			return subscribersTable.values();
		}
		
		/**
		 * Returns null when the identifier is unknown or no partition has getSS equal to
		 * numberPartition.
		 */
		public Partition findPartitionByNumber(int identifier, String numberPartition)
		{
			Identifier s = findIdentifierByIdentifier(identifier);
			if (s == null) return null;
			
			for (Partition p : s.getPartitions().values())
			{
				if (p.getSS().equals(numberPartition)) return p;
			}
			return null;
		}
	}
	public class SubscriberImpl extends ListenerStam
	{
		public final static int CREATE = 1;
		
		/**
		 * CREATE hands the row to setSubscriber, so one message can add, update or remove
		 * depending on the subscriber's id and number; other methods return false.
		 */
		public boolean message(int method, DbRowResult row)
		{
			switch (method)
			{
			case CREATE:
				setSubscriber(new Subscriber(row));
				break;
			default:
				return false;
			}
			return true;
		}
		
		/**
		 * Wraps the string array in a DbRowResult and takes the same route as message.
		 */
		public  boolean messageCreate(int method, String[] table)
		{
			switch (method)
			{
			case CREATE:
				message(method, new DbRowResult(table));
				break;
			default: return false;
			}
			return true;
		}
	}
	
	public class IdentifierImpl extends ListenerStam
	{
		public final static int CREATE = 1;
		public final static int DELETE = 2;
		public final static int UPDATE = 3;
		
		/**
		 * Only CREATE is handled for rows; it goes through addIdent, so the subscriber must
		 * already be cached.
		 */
		public boolean message(int method, DbRowResult row)
		{
			switch (method)
			{
			case CREATE:
				addIdent(new Identifier(row));
				break;
			default:
				return false;
			}
			return true;
		}
		
		public  boolean messageCreate(int method, String[] table)
		{
			switch (method)
			{
			case CREATE:
				message(method, new DbRowResult(table));
				break;
			case DELETE:
				// table[1] is the identifier number; an unknown number throws an Error from
				// removeIdentifier.
				removeIdentifier(Integer.parseInt(table[1]));
				break;
			case UPDATE:
				
				// table[1] holds the current identifier number; when it is not cached, nothing
				// changes and true is still returned.
				int oldIdent = Integer.parseInt(table[1]);
				
				Identifier o = getFinder().findIdentifier(oldIdent);
				if (o != null)
				{
					// The new row is built from table[0], table[2], the old identifier's
					// subscriber id, table[3] and table[4], so the updated identifier keeps its
					// owner.
					DbRowResult row = new DbRowResult(new String[] {
							table[0],
							table[2],
							Integer.toString(o.getSubscriber().getId()),
							table[3],
							table[4]
					});
							
					Identifier n = new Identifier(row);
					updateIdentifier(o, n);
				}
				break;
			default: return false;
			}
			return true;
		}
	}
	
	public class TestImpl extends ListenerStam
	{
		public final static int UPDATE = 3;
		
		/**
		 * A test for an unknown identifier is dropped; state 1 or 3 inserts or replaces it, 2
		 * removes it, and any other state changes nothing.
		 */
		private void update(TableTest n)
		{
			Identifier identifier = identifierTable.get(n.getIdentifier().getIdentifier());
			if (identifier == null) return;
			switch (n.getState())
			{
			case 1:
				identifier.getTests().insertOrRepleace(n);
				break;
			case 2:
				identifier.getTests().remove(n);
				break;
			case 3:
				identifier.getTests().insertOrRepleace(n);
				break;
			}
		}

		/**
		 * Only UPDATE is handled; the row becomes a TableTest and update picks the action from its
		 * state.
		 */
		public boolean message(int method, DbRowResult row)
		{
			switch (method)
			{
				case UPDATE:
					
					TableTest n = new TableTest(row);
					update(n);
					break;
			default:
				return false;
			}
			return true;
		}
		
		public  boolean messageCreate(int method, String[] table)
		{
			switch (method)
			{
			case UPDATE:
				message(method, new DbRowResult(table));
				break;
			default: return false;
			}
			return true;
		}
	}
	
	public class PartitionImpl extends ListenerStam
	{
		public final static int UPDATE = 3;
		
		/**
		 * After the partition fields the row may carry the old identifier number and the old SS;
		 * when they are missing or fail to parse, oldIdent stays null and oldSS keeps the new SS.
		 */
		public boolean message(int method, DbRowResult row)
		{
			switch (method)
			{
			case UPDATE:
				Partition p = new Partition(row);
				Identifier oldIdent = null;
				String oldSS = p.getSS();
				if (row.hasNext())
				{
					try{oldIdent = getFinder().findIdentifier(row.parseInteger());}catch (Exception ex){}
				}
				if (row.hasNext())
				{
					try{oldSS = row.getString();}catch (Exception ex){}
				}
				rtZone(p, oldIdent, oldSS);
				break;
			default:
				return false;
			}
			return true;
		}
		
		/**
		 * Wraps the string array in a DbRowResult and takes the same route as message.
		 */
		public  boolean messageCreate(int method, String[] table)
		{
			switch (method)
			{
			case UPDATE:
				message(method, new DbRowResult(table));
				break;
			default: return false;
			}
			return true;
		}
		
		
		/**
		 * Partitions whose identifier is not cached are ignored. getStateRT chooses the action: 0
		 * or 1 adds, 2 moves or inserts, 3 removes the partition found by identifier and SS, 4
		 * copies the zone state, and 5 copies the zone definition state.
		 */
		private void rtZone(Partition n, Identifier oldIdentifier, String oldSS)
		{
			Identifier identifier = identifierTable.get(n.getIdentifier().getIdentifier());
			if (identifier == null) return;
			// Other values of getStateRT fall through the switch without any change.
			switch (n.getStateRT())
			{
			case 0:
			case 1:
				identifier.getPartitions().add(n);
				break;
			case 2:
				// For a move, the old partition is looked up by oldSS under the old identifier's
				// number, removed from the old identifier, and the new partition is added. Nothing
				// changes when that lookup fails.
				if (oldIdentifier != null)
				{
					Partition oldP = getFinder().findPartitionByNumber(oldIdentifier.getIdentifier(), oldSS);
					if (oldP != null)
					{
						oldIdentifier.getPartitions().remove(oldP);
						identifier.getPartitions().add(n);
					}
				}
				else
					identifier.getPartitions().insertOrRepleace(n);
				break;
			case 3:
				// The partition is found by the identifier number and SS of the incoming row, and
				// that partition is removed from the identifier's list.
				identifier.getPartitions().remove(getFinder().findPartitionByNumber(n.getIdentifier().getIdentifier(), n.getSS()));
				break;
			case 4:
				Partition o = getFinder().findPartitionByNumber(n.getIdentifier().getIdentifier(), n.getSS());
				// Only the zone state of the cached partition is updated; the incoming object is
				// not stored.
				if (o != null) o.setStateZone(n.getStateZone());
				break;
			case 5:
				Partition o2 = getFinder().findPartitionByNumber(n.getIdentifier().getIdentifier(), n.getSS());
				// Only the zone definition state of the cached partition is updated; the incoming
				// object is not stored.
				if (o2 != null) o2.setStateZoneDef(n.getStateZoneDef());
				break;
				
			}
		}
	}
}
